/*
 * Holds the profile screen's editable data and runs its server calls, reporting progress and
 * results through one state LiveData. Each call method posts IN_PROGRESS and subscribes to a
 * UserRepository call on an io thread, observed on the main thread. It then posts a success type
 * or ERROR. All subscriptions share one CompositeDisposable; dispose() ends them and resets state
 * to READY, and the next call recreates the container. The screen edits the public fields
 * (userData, imageFile, the id lists) first, and each method reads them at call time.
 */
package com.priletia.aspen.mobile.ui.main.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.asMultipartBody
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.ProfileAttributes
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.PropertyIdsRequest
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject

/**
 * userPreferences is not kept as a property; it only supplies the initial profileAttributes.
 */
class ProfileViewModel @Inject constructor(
        private val userRepository: UserRepository,
        userPreferences: UserPreferences,
        private val resourceProvider: ResourceProvider
) : ViewModel() {

    /**
     * Sent by subscribeForPropertiesNotifications through propertyIdsRequest; entries may be null.
     */
    var propertyIds: MutableList<Int?> = ArrayList()
    var propertyIdForRemove: MutableList<Int> = ArrayList()

    /**
     * One request object, reused; its propertyIds is overwritten from propertyIds before each
     * subscribe or unsubscribe call.
     */
    var propertyIdsRequest = PropertyIdsRequest()

    /**
     * Nullable so dispose() can drop it; each call method recreates it when null, since RxJava
     * disposes anything added to an already disposed CompositeDisposable.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Read from preferences once, when the view model is built, and not re-read afterwards.
     */
    var profileAttributes: ProfileAttributes? = userPreferences.profileAttributes

    /**
     * Filled by fetchUserData; until it and its updateUserData are non-null, updateUserData posts
     * IN_PROGRESS and nothing more.
     */
    var userData: UserData? = null

    val state = MutableLiveData<ViewModelState<ProfileViewModelStateType>>()

    var imageFile: File? = null

    /**
     * Cancels pending calls so their callbacks stop posting to state once the view model is gone.
     */
    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * READY is set only by dispose(); UPDATED, SUBSCRIBED, UNSUBSCRIBED and DEACTIVATED each mark
     * one call's success.
     */
    enum class ProfileViewModelStateType {
        READY,
        IN_PROGRESS,
        UPDATED,
        SUBSCRIBED,
        UNSUBSCRIBED,
        DEACTIVATED,
        ERROR,
    }

    fun updateUserData() {
        state.postValue(ViewModelState(ProfileViewModelStateType.IN_PROGRESS))
        // With no chosen image this is null and updateProfile gets a null avatar; with one, it
        // becomes the part named photo.
        val avatarBody = imageFile?.asMultipartBody("photo")
        userData?.updateUserData?.let { data ->
            if (compositeDisposable == null) {
                compositeDisposable = CompositeDisposable()
            }
            compositeDisposable?.add(
                    userRepository.updateProfile(data, avatarBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                state.postValue(ViewModelState(ProfileViewModelStateType.UPDATED))
                            }) {
                                // The repository turns the throwable into the message that travels
                                // with ERROR.
                                state.postValue(
                                        ViewModelState(ProfileViewModelStateType.ERROR,
                                                userRepository.getErrorMessage(it).errorMessage
                                        )
                                )
                            }
            )
        }
    }

    /**
     * Success posts UPDATED, the same type updateUserData uses, so observers cannot tell these two
     * results apart by type alone.
     */
    fun updateNotificationSettings(ids: List<Int>) {
        state.postValue(ViewModelState(ProfileViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
                userRepository.updateNotificationSettings(ids)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            state.postValue(ViewModelState(ProfileViewModelStateType.UPDATED))
                        }) {
                            state.postValue(
                                    ViewModelState(ProfileViewModelStateType.ERROR,
                                            userRepository.getErrorMessage(it).errorMessage
                                    )
                            )
                        }
        )
    }

    fun deactivateAccount() {
        state.postValue(ViewModelState(ProfileViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
                userRepository.deactivateAccount()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            state.postValue(ViewModelState(ProfileViewModelStateType.DEACTIVATED))
                        }) {
                            state.postValue(
                                    ViewModelState(ProfileViewModelStateType.ERROR,
                                            userRepository.getErrorMessage(it).errorMessage
                                    )
                            )
                        }
        )
    }

    /**
     * Registers through observeOnce on the repository's current user, storing it in userData
     * before forwarding it; no state is posted here.
     */
    fun fetchUserData(observer: Observer<UserData>) {
        userRepository.getCurrentUser().observeOnce(Observer {
            userData = it
            // Edits the same object the observer receives, so it gets the stripped phone. replace
            // removes every occurrence: with a prefix "+1", "+1555+1" becomes "555". A null phone
            // stays null.
            userData?.phone = userData?.phone?.replace(resourceProvider.getString(R.string.phone_number_prefix), "")
            observer.onChanged(it)
        })
    }

    /**
     * Sends the whole propertyIds list, and on failure posts ERROR with the server's message.
     */
    fun subscribeForPropertiesNotifications() {
        state.postValue(ViewModelState(ProfileViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // Assigned just before the call so edits made to propertyIds since the last request are
        // sent.
        propertyIdsRequest.propertyIds = propertyIds
        compositeDisposable?.add(
                userRepository.subscribeForPropertiesNotifications(propertyIdsRequest)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            state.postValue(ViewModelState(ProfileViewModelStateType.SUBSCRIBED))
                        }) {
                            state.postValue(
                                    ViewModelState(ProfileViewModelStateType.ERROR,
                                            userRepository.getErrorMessage(it).errorMessage
                                    )
                            )
                        }
        )
    }

    fun unsubscribeForPropertiesNotifications() {
        state.postValue(ViewModelState(ProfileViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        propertyIdsRequest.propertyIds = propertyIds
        compositeDisposable?.add(
                userRepository.unsubscribeForPropertiesNotifications(propertyIdForRemove)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            state.postValue(ViewModelState(ProfileViewModelStateType.UNSUBSCRIBED))
                        }) {
                            state.postValue(
                                    ViewModelState(ProfileViewModelStateType.ERROR, null)
                            )
                        }
        )
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        // Uses setValue, so dispose() must run on the main thread; READY is set at once rather
        // than posted.
        state.value = ViewModelState<ProfileViewModelStateType>(ProfileViewModelStateType.READY)
    }
}
