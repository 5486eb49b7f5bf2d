/*
 * Checks and posts the user's question or comment text through UserRepository on an IO thread,
 * publishing IN_PROGRESS, FINISHED or ERROR through the state LiveData. dispose cancels the
 * pending request and sets READY, while onCleared only cancels.
 */
package com.priletia.aspen.mobile.ui.main.questionsComments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class QuestionsCommentsViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val resourceProvider: ResourceProvider
) : ViewModel() {

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    val state = MutableLiveData<ViewModelState<ViewModelStateType>>()

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun sendQuestionsComments(text: String) {

        // Empty text fails at once with a resource message and never reaches the repository or the
        // IN_PROGRESS state.
        if (text.isEmpty()) {
            state.postValue(
                ViewModelState(
                    ViewModelStateType.ERROR,
                    resourceProvider.getString(R.string.questions_comments_message_empty)
                )
            )
            return
        }

        state.postValue(ViewModelState(ViewModelStateType.IN_PROGRESS))

        // dispose leaves the composite null, so a send made after it builds a new one.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
            userRepository.postQuestionsComments(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { state.postValue(ViewModelState(ViewModelStateType.FINISHED)) },
                    {
                        // The repository converts the throwable into the message the fragment
                        // shows as a toast.
                        state.postValue(
                            ViewModelState(
                                ViewModelStateType.ERROR,
                                userRepository.getErrorMessage(it).errorMessage
                            )
                        )
                    }
                )
        )
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        // setValue updates at once on the calling thread, so an observer attached later receives
        // READY rather than the last FINISHED, which would show the dialog again, or ERROR.
        state.value = ViewModelState(ViewModelStateType.READY)
    }

}
