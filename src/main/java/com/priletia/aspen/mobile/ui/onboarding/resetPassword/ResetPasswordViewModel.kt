/*
 * Runs the password-reset actions. Each action posts IN_PROGRESS to state, runs a UserRepository
 * call on the io scheduler, and then posts either a finished state or ERROR from the main thread.
 * The caller fills resetPasswordData before calling an action. dispose() stops pending calls, and
 * the next action builds a fresh CompositeDisposable.
 */
package com.priletia.aspen.mobile.ui.onboarding.resetPassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.model.requests.ResetPasswordData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ResetPasswordViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * This is nullable so that dispose() can drop it. Both actions recreate it when it is null,
     * because RxJava immediately disposes anything added to an already disposed
     * CompositeDisposable, which would cancel the request.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * The screen observes this. For ERROR, the second ViewModelState argument carries the message
     * that UserRepository.getErrorMessage extracts from the throwable.
     */
    val state: MutableLiveData<ViewModelState<ResetPasswordViewModelState>> = MutableLiveData()

    /**
     * Both actions share this mutable input: resetPassword sends the whole object, while
     * forgotPassword reads only its email.
     */
    var resetPasswordData: ResetPasswordData = ResetPasswordData()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun resetPassword() {
        // IN_PROGRESS is posted before subscribing, so observers see it before any result state.
        state.postValue(ViewModelState(ResetPasswordViewModelState.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
            userRepository.resetPassword(resetPasswordData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    state.postValue(ViewModelState(ResetPasswordViewModelState.FINISHED_RESET_PASS))
                }, { throwable ->
                    state.postValue(ViewModelState(ResetPasswordViewModelState.ERROR, userRepository.getErrorMessage(throwable).errorMessage))
                })
        )
    }

    fun forgotPassword() {
        // When email is null, nothing runs and state is left unchanged, so not even IN_PROGRESS is
        // posted.
        resetPasswordData.email?.let { email ->
            state.postValue(ViewModelState(ResetPasswordViewModelState.IN_PROGRESS))
            if (compositeDisposable == null) {
                compositeDisposable = CompositeDisposable()
            }
            compositeDisposable?.add(
                userRepository.forgotPassword(email)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        state.postValue(ViewModelState(ResetPasswordViewModelState.FINISHED_RESEND))
                    }, { throwable ->
                        state.postValue(ViewModelState(ResetPasswordViewModelState.ERROR, userRepository.getErrorMessage(throwable).errorMessage))
                    })
            )
        }
    }

    /**
     * Unlike onCleared, this lets the caller cancel in-flight requests early while the ViewModel
     * stays usable for a later action.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    enum class ResetPasswordViewModelState {
        READY,
        IN_PROGRESS,
        FINISHED_RESEND,
        FINISHED_RESET_PASS,
        ERROR
    }
}
