/*
 * Runs the login sequence for the onboarding screen and reports its progress through the state
 * LiveData. login posts IN_PROGRESS and sends loginData to the repository. It stores the returned
 * user, then chains a profile-attributes fetch whose success posts FINISHED. A failure at either
 * step posts ERROR with the repository's message. Both requests subscribe on the io scheduler and
 * deliver on the main thread. Their subscriptions share one CompositeDisposable, which dispose()
 * and onCleared() tear down, so loginData must be filled before login is called.
 */
package com.priletia.aspen.mobile.ui.onboarding.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.LoginResponse
import com.priletia.aspen.mobile.model.ProfileAttributes
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.LoginData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LoginViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {
    /**
     * This is nullable because dispose() sets it to null. login then creates a new container
     * before adding to it.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    var user: UserData? = null
    val state: MutableLiveData<ViewModelState<ViewModelStateType>> = MutableLiveData()

    var loginData = LoginData()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun login() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        // Without this step, the safe-call add below would be skipped after dispose(), and the
        // login request would never be subscribed.
        compositeDisposable = compositeDisposable ?: CompositeDisposable()

        compositeDisposable?.add(userRepository.login(loginData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                user = it.user
                // The profile request starts only after login succeeds, so FINISHED means both
                // calls have completed.
                fetchProfileAttributes()
            }, {
                state.postValue(ViewModelState(ViewModelStateType.ERROR, message = userRepository.getErrorMessage(it).errorMessage))
            }))
    }

    /**
     * Cancels any running request and resets state to READY. It uses setValue rather than
     * postValue, so it must be called on the main thread.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(ViewModelStateType.READY)
    }

    private fun fetchProfileAttributes() {
        compositeDisposable?.add(userRepository.getProfileAttributes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The attributes result itself is ignored; only success or failure decides the
                // posted state.
                state.postValue(ViewModelState(ViewModelStateType.FINISHED))
            }, {
                state.postValue(ViewModelState(ViewModelStateType.ERROR, message = userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }
}
