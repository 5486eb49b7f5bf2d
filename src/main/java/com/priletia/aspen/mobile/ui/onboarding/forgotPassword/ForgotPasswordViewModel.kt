/*
 * Runs the forgot-password request on the io scheduler and reports through state, which the
 * fragment observes. It posts IN_PROGRESS first, then FINISHED or ERROR with the repository's
 * message. Subscriptions go into a CompositeDisposable so onCleared or dispose can stop them.
 */
package com.priletia.aspen.mobile.ui.onboarding.forgotPassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ForgotPasswordViewModel @Inject constructor(
    private val userRepository: UserRepository
) : ViewModel() {
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun forgotPassword(email: String) {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        // dispose() leaves the field null, so a new container is created before adding. Without
        // it, the request would be skipped by the safe call.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        compositeDisposable?.add(
            userRepository.forgotPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Each result posts a new ViewModelState object, which the fragment's
                        // identity check needs in order to show the dialog again.
                        state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                    },
                    {
                        val errorMessage = userRepository.getErrorMessage(it).errorMessage
                        state.postValue(ViewModelState(ViewModelStateType.ERROR, errorMessage))
                    }
                )
        )
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}
