/*
 * Runs the profile-attribute request for the finish-setup screen and reports the outcome through
 * state. fetchProfileAttributes subscribes on the IO scheduler and receives on the main thread. It
 * posts FINISHED on success, or ERROR with the repository's message on failure. READY and
 * IN_PROGRESS are never posted here. Subscriptions go into a composite disposable that is disposed
 * when the view model is cleared.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.finishSetup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class FinishSetupViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {
    /**
     * The field is nullable so dispose() can drop it. Once it is null, the safe call skips add and
     * its argument, so fetchProfileAttributes makes no request at all.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    /**
     * Requesting profile attributes.
     */
    fun fetchProfileAttributes() {
        compositeDisposable?.add(userRepository.getProfileAttributes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            state.postValue(ViewModelState(ViewModelStateType.FINISHED))
                        },
                        Consumer {
                            // The message text comes from the repository's conversion of the
                            // thrown error.
                            state.postValue(ViewModelState(ViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
                        }
                ))
    }

    /**
     * Disposing subscriptions.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}
