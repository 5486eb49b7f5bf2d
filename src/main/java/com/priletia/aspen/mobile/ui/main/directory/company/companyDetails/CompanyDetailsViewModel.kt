/*
 * Loads one company by id and switches it between active and inactive through the directory
 * repository, reporting progress to the screen through the state LiveData. Each request posts
 * IN_PROGRESS, runs on the io scheduler and is observed on the main thread. On success it posts
 * COMPANY_FETCHED or FINISHED; on failure it posts ERROR with a message from the user repository.
 * Every subscription is kept in compositeDisposable, which dispose() and onCleared() release.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyDetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CompanyDetailsViewModel @Inject constructor(
        private val directoryRepository: DirectoryRepository,
        private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Set only when fetchCompany succeeds. activateCompany and deactivateCompany read its
     * companyId and do nothing, posting no state, while it or its id is null.
     */
    var companyData: CompanyData? = null

    /**
     * Becomes null after dispose(), and only fetchCompany creates a new one. Until then the ?.add
     * calls skip building and subscribing the request entirely.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    val state = MutableLiveData<ViewModelState<CompanyDetailsStateType>>()

    enum class CompanyDetailsStateType {
        READY,
        IN_PROGRESS,
        FINISHED,
        COMPANY_FETCHED,
        ERROR
    }

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun deactivateCompany() {
        companyData?.companyId?.let { companyId ->
            state.postValue(ViewModelState(CompanyDetailsStateType.IN_PROGRESS))
            compositeDisposable?.add(directoryRepository.deactivateCompany(companyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action {
                        // The cached company is updated locally instead of being fetched again, so
                        // observers that read companyData on FINISHED see the new status.
                        companyData?.companyStatus = false
                        state.postValue(ViewModelState(CompanyDetailsStateType.FINISHED))
                    }, Consumer { error ->
                        state.postValue(ViewModelState(CompanyDetailsStateType.ERROR,
                                userRepository.getErrorMessage(error).errorMessage))
                    })
            )
        }
    }

    fun activateCompany() {
        companyData?.companyId?.let { companyId ->
            state.postValue(ViewModelState(CompanyDetailsStateType.IN_PROGRESS))
            compositeDisposable?.add(directoryRepository.activateCompany(companyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action {
                        // Same as deactivation, except true marks the company active.
                        companyData?.companyStatus = true
                        state.postValue(ViewModelState(CompanyDetailsStateType.FINISHED))
                    }, Consumer { error ->
                        state.postValue(ViewModelState(CompanyDetailsStateType.ERROR,
                                userRepository.getErrorMessage(error).errorMessage))
                    })
            )
        }
    }

    fun fetchCompany(companyId: Int) {
        // Rebuilds the container that dispose() cleared, so the fetch below is actually
        // subscribed.
        compositeDisposable ?: run {
            compositeDisposable = CompositeDisposable()
        }

        state.postValue(ViewModelState(CompanyDetailsStateType.IN_PROGRESS))
        compositeDisposable?.add(directoryRepository.fetchCompany(companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { data ->
                    companyData = data
                    state.postValue(ViewModelState(CompanyDetailsStateType.COMPANY_FETCHED))
                }, Consumer { error ->
                    state.postValue(ViewModelState(CompanyDetailsStateType.ERROR,
                            userRepository.getErrorMessage(error).errorMessage))
                })
        )
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        // Uses value rather than postValue, so the reset to READY takes effect at once, and this
        // must be called on the main thread.
        state.value = ViewModelState(CompanyDetailsStateType.READY)
    }
}
