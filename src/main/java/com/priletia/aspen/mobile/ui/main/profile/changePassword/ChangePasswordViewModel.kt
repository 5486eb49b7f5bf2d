/*
 * Sends a password change through UserRepository on an IO thread and reports progress, success and
 * failure to observers through the state LiveData. The caller fills changePasswordData, calls
 * changePassword, and reads userData once FINISHED arrives. requestRunning stays set while a
 * request is in flight, which lets dispose leave that call alone; onCleared cancels everything
 * regardless.
 */
package com.priletia.aspen.mobile.ui.main.profile.changePassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.SetPasswordData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ChangePasswordViewModel @Inject constructor(
    private val userRepository: UserRepository,
) : ViewModel() {

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * True from the start of changePassword until one of its three handlers runs, and only dispose
     * reads it.
     */
    private var requestRunning = false
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    /**
     * changePassword sends this as it is, so it must hold the new password data before that call.
     */
    var changePasswordData: SetPasswordData = SetPasswordData()
    /**
     * Set only by the success handler, so it stays null, or keeps an earlier value, when the
     * request ends through the error or completion handler.
     */
    var userData: UserData? = null

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun changePassword() {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        requestRunning = true

        // dispose leaves this null, so a call made after it needs a fresh composite before it can
        // add the subscription.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
            userRepository.changePassword(changePasswordData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        requestRunning = false
                        userData = data.userData
                        state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                    },
                    { error ->
                        requestRunning = false
                        // The repository turns the throwable into a displayable message, which is
                        // carried with ERROR.
                        state.postValue(
                            ViewModelState(
                                ViewModelStateType.ERROR,
                                userRepository.getErrorMessage(error).errorMessage
                            )
                        )
                    },
                    {
                        // Completing without a value also counts as finished, but userData is left
                        // unchanged.
                        requestRunning = false
                        state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                    }
                )
        )
    }

    /**
     * Unlike onCleared, this leaves the view model usable, because the next changePassword call
     * creates a new composite. A running request is kept so its result still reaches state;
     * onCleared releases it.
     */
    fun dispose() {
        if (requestRunning) return
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

}
