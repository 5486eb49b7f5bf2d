/*
 * Backs the screen that creates a service request: it loads the current user and a property,
 * checks working hours for the user's property, and uploads the request with an optional photo.
 * Each call reports progress through `state`. On success it first stores its result in a field
 * (`userDataResponse`, `property`, `isAfterHours` or `serviceRequestResponse`) and then posts the
 * matching state type. On failure it posts ERROR with the repository's error message. Rx work runs
 * on the io scheduler and is delivered on the main thread, and its subscriptions live in
 * `compositeDisposable` until `onCleared` or `dispose` ends them.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestCreate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.extensions.asMultipartBody
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.ServiceRequestResponse
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

import okhttp3.MultipartBody

class ServiceRequestCreateViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {

    /**
     * Only `createRequest` and `checkWorkingHours` post IN_PROGRESS, and only `dispose` posts
     * READY.
     */
    enum class ServiceRequestCreateViewModelStateType {
        READY,
        IN_PROGRESS,
        USER_FETCHED,
        PROPERTY_FETCHED,
        CHECKED_WORKING_HOURS,
        FINISHED,
        ERROR
    }

    /**
     * Observers should read the public result fields when the matching type arrives, because each
     * field is set before its state is posted.
     */
    val state = MutableLiveData<ViewModelState<ServiceRequestCreateViewModelStateType>>()

    /**
     * This is nullable because `dispose` sets it to null. After that, each
     * `compositeDisposable?.add(...)` skips its argument entirely, so no new repository call is
     * subscribed.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    private var serviceRequestResponse: ServiceRequestResponse? = null
    var userDataResponse: UserData? = null
    var property: Property? = null
    var imageFile: File? = null
    /**
     * This stays null until `checkWorkingHours` succeeds, and then holds the repository's Boolean
     * result.
     */
    var isAfterHours: Boolean? = null

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun createRequest(mapPart: Map<String, String>) {
        state.postValue(ViewModelState(ServiceRequestCreateViewModelStateType.IN_PROGRESS))
        var multipartBody: MultipartBody.Part? = null
        // The photo is optional. With no `imageFile`, a null part is passed and only the `mapPart`
        // fields go to the repository. With a file, it is sent under the field name "photo".
        if (imageFile != null) {
            multipartBody = imageFile!!.asMultipartBody("photo")
        }
        // A failure maps the throwable through `getErrorMessage` and posts ERROR with that text,
        // so the screen receives a message and not the exception.
        compositeDisposable?.add(
            userRepository.createServiceRequest(mapPart, multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response ->
                    serviceRequestResponse = response
                    state.postValue(ViewModelState(ServiceRequestCreateViewModelStateType.FINISHED))
                }, Consumer { error ->
                    state.postValue(
                        ViewModelState(
                            ServiceRequestCreateViewModelStateType.ERROR,
                            userRepository.getErrorMessage(error).errorMessage
                        )
                    )
                })
        )
    }

    fun fetchUserData() {
        // This uses `state.value`, not `postValue`, so the state changes synchronously inside the
        // observer. LiveData requires that this setter runs on the main thread.
        userRepository.getCurrentUser().observeOnce(Observer { data ->
            userDataResponse = data
            state.value = ViewModelState(ServiceRequestCreateViewModelStateType.USER_FETCHED)
        })
    }

    /**
     * This follows the same pattern as `createRequest`, minus IN_PROGRESS: the fetched property is
     * stored before PROPERTY_FETCHED is posted.
     */
    fun fetchProperty(propertyId: Int) {
        compositeDisposable?.add(
            userRepository.getProperty(propertyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response ->
                    property = response
                    state.postValue(ViewModelState(ServiceRequestCreateViewModelStateType.PROPERTY_FETCHED))
                }, Consumer { error ->
                    state.postValue(
                        ViewModelState(
                            ServiceRequestCreateViewModelStateType.ERROR,
                            userRepository.getErrorMessage(error).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * This cancels pending calls and drops the container, so later fetch and create calls
     * subscribe nothing. The state is reset to READY immediately.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(ServiceRequestCreateViewModelStateType.READY)
    }

    /**
     * The property id comes from `userDataResponse`, so `fetchUserData` must have delivered first.
     * Otherwise the repository is given a null id.
     */
    fun checkWorkingHours() {
        state.postValue(ViewModelState(ServiceRequestCreateViewModelStateType.IN_PROGRESS))
        compositeDisposable?.add(
            userRepository
                .checkWorkingHours(userDataResponse?.property?.propertyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { it ->
                    isAfterHours = it
                    state.postValue(ViewModelState(ServiceRequestCreateViewModelStateType.CHECKED_WORKING_HOURS))
                }, Consumer { error ->
                    state.postValue(
                        ViewModelState(
                            ServiceRequestCreateViewModelStateType.ERROR,
                            userRepository.getErrorMessage(error).errorMessage
                        )
                    )
                })
        )
    }
}
