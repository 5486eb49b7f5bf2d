/*
 * Sends an access request during onboarding and reports progress through the state LiveData.
 * getAccess posts IN_PROGRESS and passes filterData to the repository on the io scheduler. On the
 * main thread, it stores the returned flag in isSecondRequest and posts FINISHED, or it posts
 * ERROR with the repository's message. This class writes only isSecondRequest and state. It never
 * reads or writes companies, properties, selectedProperty, user or loginData. dispose() and
 * onCleared() tear down the shared CompositeDisposable.
 */
package com.priletia.aspen.mobile.ui.onboarding.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.model.requests.LoginData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RequestAccessViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    var companies: List<CompanyData>? = null
    /**
     * Holds the boolean emitted by the access request. It stays false until a request succeeds.
     */
    var isSecondRequest: Boolean = false
    var properties: List<Property>? = null
    var selectedProperty: Property? = null
    var user: UserData? = null
    val state: MutableLiveData<ViewModelState<ViewModelStateType>> = MutableLiveData()

    var loginData = LoginData()
    var filterData = FilterData()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun getAccess() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        // Recreates the container after dispose() has set it to null. Otherwise the safe-call add
        // would skip the request entirely.
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(userRepository.getAccess(filterData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // This is assigned before FINISHED is posted, so an observer reacting to FINISHED
                // sees the updated value.
                isSecondRequest = it
                state.postValue(ViewModelState(ViewModelStateType.FINISHED))
            }, {
                state.postValue(ViewModelState(ViewModelStateType.ERROR, message = userRepository.getErrorMessage(it).errorMessage))
            }))
    }

    /**
     * Cancels the pending request and resets state to READY. Because it uses setValue, it must run
     * on the main thread.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(ViewModelStateType.READY)
    }
}
