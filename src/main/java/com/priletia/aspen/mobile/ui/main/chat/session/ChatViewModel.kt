/*
 * Holds the chat screen's state: the current user, the current Conversation, and a LiveData of
 * ViewModelState values that the screen observes. createConversation and reloadConversation call
 * ChatSdk on the io scheduler and receive the result on the main thread. They store the
 * conversation, record its id in UserPreferences and post a state; on failure they post ERROR with
 * a message from UserRepository. Subscriptions are collected in one CompositeDisposable, which
 * dispose() drops and the load methods recreate. When the ViewModel is cleared, the selected
 * conversation id is reset to 0.
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import rs.garvetor.chat.ChatSdk
import rs.garvetor.chat.model.Conversation

class ChatViewModel
@Inject constructor(private val userRepository: UserRepository, private val chatSdk: ChatSdk, private val userPreference: UserPreferences) : ViewModel()  {

    var conversation: Conversation? = null
    // This is nullable because dispose() drops it. A disposed CompositeDisposable immediately
    // disposes anything added to it, so the load methods create a fresh one first.
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    var userData: UserData? = null

    val state = MutableLiveData<ViewModelState<ChatViewModelStateType>>()

    fun fetchUserData() {
        userRepository.getCurrentUser().observeOnce(Observer {
            this.userData = it
            // userData is assigned before USER_FETCHED is posted, so an observer reacting to that
            // state reads the new user.
            state.postValue(ViewModelState(state = ChatViewModelStateType.USER_FETCHED))
        })
    }

    override fun onCleared() {
        compositeDisposable?.dispose()
        // Resets the saved selection to 0 once this screen's ViewModel is destroyed.
        userPreference.setSelectedConversationId(0)
        super.onCleared()
    }

    fun createConversation(propertyId: Int) {
        // postValue is used, so this may be called from any thread and observers receive the state
        // on the main thread.
        state.postValue(ViewModelState(ChatViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        val newConversation = chatSdk.createConversation(propertyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
               this.conversation = it
                // Saves the new conversation's id as the selected one in preferences.
                setConversationId(conversation?.id)
               state.postValue(ViewModelState(ChatViewModelStateType.CONVERSATION_CREATED))
            }, Consumer {
                // The raw throwable is mapped through UserRepository, and only its message text
                // travels with the ERROR state.
                state.postValue(ViewModelState(ChatViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        compositeDisposable?.add(newConversation)
    }

    fun reloadConversation() {
        state.postValue(ViewModelState(ChatViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        // A reload needs an existing conversation id, so nothing is requested while conversation
        // is null.
        conversation?.let {
            val reloadedConversation = chatSdk.getConversation(it.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    this.conversation = it
                    setConversationId(conversation?.id)
                    state.postValue(ViewModelState(ChatViewModelStateType.CONVERSATION_RELOADED))
                }, Consumer {
                    state.postValue(ViewModelState(ChatViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
                })
            compositeDisposable?.add(reloadedConversation)
        }
    }

    fun setConversationId(conversationId: Int?) {
        userPreference.setSelectedConversationId(conversationId)
    }

    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        // Unlike the other methods, this sets the value directly, so it must run on the main
        // thread.
        state.value = ViewModelState(ChatViewModelStateType.READY)
    }

    // These are the states posted to state: IN_PROGRESS before each load, then a result state or
    // ERROR, and READY after dispose().
    enum class ChatViewModelStateType {
        READY,
        IN_PROGRESS,
        CONVERSATION_RELOADED,
        CONVERSATION_CREATED,
        USER_FETCHED,
        ERROR
    }
}
