/*
 * Runs the set-password and profile-attribute requests on an IO thread, then reports the outcome
 * on the main thread through one LiveData of state values. On success, setPassword stores the
 * access token in preferences, keeps the returned user data, starts chat with that user id and
 * token, and posts FINISHED. Failures post ERROR with a message from the repository. Subscriptions
 * live in a CompositeDisposable that dispose() sets to null. setPassword recreates it, but
 * fetchProfileAttributes does not, so after dispose() its request is never subscribed.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.SetPasswordData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SetPasswordViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val userPreferences: UserPreferences
) : ViewModel() {
    /**
     * This is nullable so that dispose() can drop it. A disposed CompositeDisposable immediately
     * disposes anything added to it later, so it is replaced rather than reused.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    enum class SetPasswordViewModelStateType {
        READY, IN_PROGRESS, FINISHED, PROFILE_ATTRIBUTE_FETCHED, ERROR
    }

    val state = MutableLiveData<ViewModelState<SetPasswordViewModelStateType>>()

    /**
     * This holds the request body that setPassword sends, and callers fill it in first.
     */
    var setPasswordData: SetPasswordData = SetPasswordData()

    var userData: UserData? = null

    fun dispose() {
        // This cancels the running requests and clears the container. The next setPassword call
        // then builds a new one.
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * IN_PROGRESS is posted before the request starts. Observers then see FINISHED or ERROR next.
     */
    fun setPassword() {
        state.postValue(ViewModelState(SetPasswordViewModelStateType.IN_PROGRESS))

        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        compositeDisposable!!.add(userRepository.setPassword(setPasswordData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The token is saved to preferences before chat starts and before FINISHED is
                    // posted. As a result, observers reacting to FINISHED already find it stored.
                    userPreferences.authentication = it.accessToken
                    userData = it.userData
                    userRepository.initChatSdk(it.userData.id, it.accessToken)
                    state.postValue(ViewModelState(SetPasswordViewModelStateType.FINISHED))
                },
                {
                    state.postValue(
                        ViewModelState(
                            SetPasswordViewModelStateType.ERROR,
                            message = userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                }
            )
        )
    }

    fun fetchProfileAttributes() {
        // Because of the safe call, when the container is null the argument is never evaluated, so
        // no request is made and no state is posted.
        compositeDisposable?.add(userRepository.getProfileAttributes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    state.postValue(ViewModelState(SetPasswordViewModelStateType.PROFILE_ATTRIBUTE_FETCHED))
                },
                {
                    state.postValue(
                        ViewModelState(
                            SetPasswordViewModelStateType.ERROR,
                            message = userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                }
            )
        )
    }
}
