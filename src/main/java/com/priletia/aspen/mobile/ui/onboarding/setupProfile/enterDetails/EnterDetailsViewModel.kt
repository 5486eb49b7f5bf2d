/*
 * Backs the profile-details step. loadUser copies the current user into userData. updateProfile
 * sends updateUserData plus an optional photo through UserRepository, posting IN_PROGRESS, then
 * FINISHED with the returned user or ERROR with a message. Callers set updateUserData and
 * imageFile before calling updateProfile. dispose() cancels pending work, and the next update
 * recreates the CompositeDisposable.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.extensions.asMultipartBody
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.UpdateUserData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import okhttp3.MultipartBody

class EnterDetailsViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * This is nullable so that dispose() can drop it. updateProfile recreates it when it is null,
     * since RxJava disposes any work added to an already disposed CompositeDisposable.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    val state: MutableLiveData<ViewModelState<ViewModelStateType>> = MutableLiveData()
    /**
     * Holds the latest user: loadUser fills it, and it is replaced by the profile returned from a
     * successful update.
     */
    var userData: MutableLiveData<UserData> = MutableLiveData()

    var updateUserData = UpdateUserData()
    /**
     * When this is null, updateProfile passes a null photo part to the repository.
     */
    var imageFile: File? = null

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun loadUser() {
        // Uses observeOnce on the repository's current-user source and posts the emitted user into
        // userData.
        userRepository.getCurrentUser()
            .observeOnce(Observer {
                userData.postValue(it)
            })
    }

    fun updateProfile() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        var photoPart: MultipartBody.Part? = null
        if (imageFile != null) {
            // Wraps the file as a multipart part named photo.
            photoPart = imageFile?.asMultipartBody("photo")
        }
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
            userRepository.updateProfile(updateUserData, photoPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    userData.value = response
                    // userData is assigned on the main thread before FINISHED is posted, so an
                    // observer reacting to FINISHED already sees the updated profile.
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, { throwable ->
                    state.postValue(ViewModelState(ViewModelStateType.ERROR, userRepository.getErrorMessage(throwable).errorMessage))
                })

        )
    }

    /**
     * Cancels a pending update early. The next updateProfile call starts with a new
     * CompositeDisposable.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}
