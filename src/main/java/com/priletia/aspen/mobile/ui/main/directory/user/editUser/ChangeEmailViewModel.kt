/*
 * Sends a user's new email to the repository and reports progress to the screen through the state
 * LiveData. The fragment fills changeEmailData, then calls changeEmail, which posts IN_PROGRESS,
 * runs the request on the io scheduler and posts FINISHED or ERROR with the repository's error
 * message. Subscriptions live in one CompositeDisposable, which onCleared or dispose ends.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.editUser

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.SetEmailData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ChangeEmailViewModel @Inject constructor(private val userRepository: UserRepository): ViewModel() {

    private var compositeDisposable: CompositeDisposable? = null

    var userData: UserData? = null
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()
    var changeEmailData: SetEmailData = SetEmailData()

    init {
        compositeDisposable = CompositeDisposable()
    }

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun changeEmail(userId: Int?) {
        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))
        // dispose() leaves this field null, and a disposed CompositeDisposable disposes anything
        // added to it at once, so a fresh container is made before the next request is added.
        compositeDisposable = compositeDisposable ?: CompositeDisposable()

        compositeDisposable?.add(userRepository.changeEmail(userId, changeEmailData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both the value callback and the completion callback post FINISHED, so either
                    // signal from the repository stream ends the progress state.
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }, {
                    state.postValue(ViewModelState(ViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage))
                }, {
                    state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                }))
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}
