/*
 * Holds the form data for a new company and sends it to the directory repository, with an optional
 * image file, reporting progress through the state LiveData. createCompany posts IN_PROGRESS, runs
 * the request on the IO scheduler and handles the result on the main thread. On success it copies
 * the returned ids into companyData before posting FINISHED; on failure it posts ERROR with the
 * repository's message. dispose cancels pending requests and resets the state to READY, and the
 * next createCompany call rebuilds the disposable container.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.createCompany

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.extensions.asMultipartBody
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

class CreateCompanyViewModel @Inject constructor(
    userPreferences: UserPreferences,
    private val directoryRepository: DirectoryRepository
) : ViewModel() {
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    var companyData = CompanyData()
    var imageFile: File? = null
    var selectedProperty = Property()
    /**
     * This is null when the profile attributes or their industries are missing. An industry with
     * no name becomes an empty string instead of being dropped, so the list keeps one entry per
     * industry.
     */
    var industryList: List<String>? = userPreferences.profileAttributes?.industries?.map { it.name ?: "" }

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun createCompany() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        // dispose leaves the container null, and RxJava cancels anything added to a
        // CompositeDisposable that is already disposed. A fresh container is therefore made for
        // the first call after dispose.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        val imagePart = imageFile?.asMultipartBody("image")

        compositeDisposable?.add(
            directoryRepository.createCompany(companyData.getUpdateCompanyData(), imagePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    companyData.companyId = data.companyId
                    // The ids come back from the server and are stored on the shared companyData
                    // before FINISHED is posted, so any observer reacting to FINISHED can already
                    // read them.
                    companyData.propertyId = data.propertyId

                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, { error ->
                    val errorMessage = directoryRepository.getErrorMessage(error).errorMessage
                    state.postValue(ViewModelState(ViewModelStateType.ERROR, errorMessage))
                })
        )
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        // This uses setValue rather than postValue, so dispose must be called on the main thread.
        state.value = ViewModelState(ViewModelStateType.READY)
    }
}
