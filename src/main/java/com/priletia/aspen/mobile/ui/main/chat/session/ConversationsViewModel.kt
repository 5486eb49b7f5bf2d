/*
 * Holds the data for the conversations screen and reports progress through state.
 * fetchConversations loads the current user and then calls search, which resets to page 1.
 * fetchConversationsNewChuck asks for the next page, and both go through getConversations, which
 * replaces or extends conversations and, for page 1, also fetches unread counts. The three calls
 * that open a conversation share openConversation, which stores the result in conversation before
 * it emits CONVERSATION_CREATED. isLoading and isLastPage record whether a page request is in
 * flight and whether the server reported no next page.
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import rs.garvetor.chat.ChatSdk
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.model.ConversationStatus
import rs.garvetor.chat.model.UnreadMessages
import timber.log.Timber

/**
 * The user's chat conversations, page by page and filtered by filterData.filter, their unread
 * counts, and opening (fetching or creating) one conversation. The chat repositories deliver on the
 * main thread, so the results set state directly and none of them is lost to a later one.
 */
class ConversationsViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val chatSdk: ChatSdk,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * Updated through value rather than postValue, so each assignment has to happen on the main
     * thread.
     */
    val state = MutableLiveData<ViewModelState<ConversationsViewModelStateType>>()

    var conversations: ArrayList<Conversation>? = null
    // The conversation to open, set before CONVERSATION_CREATED
    var conversation: Conversation? = null
    var unread: UnreadMessages? = null
    var userData: UserData? = null
    /**
     * Carries page, perPage and filter for each list request. search resets page to 1, and a
     * failed later page steps it back by one.
     */
    var filterData = FilterData()
    var isLastPage = true
    var isLoading = false

    private val compositeDisposable = CompositeDisposable()
    // Only the newest list request counts, so a new one cancels the one in flight.
    private var pageRequest: Disposable? = null

    override fun onCleared() {
        compositeDisposable.dispose()
        // pageRequest is kept outside compositeDisposable, so it has to be disposed on its own.
        pageRequest?.dispose()
        super.onCleared()
    }

    fun setQuery(query: String) {
        filterData.filter = query
    }

    /**
     * The current user first, as the screen's buttons depend on its permissions, then page 1.
     */
    fun fetchConversations() {
        state.value = ViewModelState(ConversationsViewModelStateType.IN_PROGRESS)
        // userData may be null here, and search runs either way.
        userRepository.getCurrentUser().observeOnce(Observer<UserData?> {
            userData = it
            search()
        })
    }

    fun search() {
        filterData.page = 1
        getConversations()
    }

    fun fetchConversationsNewChuck() {
        // A null page counts as 0, so a call before any search asks for page 1. For example, page
        // 3 becomes 4.
        filterData.page = (filterData.page ?: 0) + 1
        getConversations()
    }

    fun createConversation(propertyId: Int) = openConversation(chatSdk.createConversation(propertyId))

    fun createConversationWithUser(propertyId: Int, userId: Int) =
        openConversation(chatSdk.conversationRepository.createConversationWithUser(propertyId, userId))

    fun getConversation(conversationId: Int) = openConversation(chatSdk.getConversation(conversationId))

    private fun getConversations() {
        // page is captured so the callbacks below know which page they answer, even if
        // filterData.page changes before they run. A null filter is sent as an empty string.
        val page = filterData.page ?: 1
        isLoading = true
        pageRequest?.dispose()
        pageRequest = chatSdk.conversationRepository
            .getConversations(ConversationStatus.ACTIVE, page, filterData.perPage, filterData.filter ?: "")
            .subscribe({ response ->
                if (page == 1 || conversations == null) conversations = ArrayList(response.data)
                else conversations?.addAll(response.data)
                isLastPage = response.next_page_url == null
                isLoading = false
                state.value = ViewModelState(ConversationsViewModelStateType.FINISHED)
                // Unread counts are refreshed only with a first page, that is, after search, and
                // not with each further page.
                if (page == 1) fetchUnreadMessages()
            }, { throwable ->
                isLoading = false
                // Steps the page back so the next fetchConversationsNewChuck asks for the same
                // page again. For example, a failed page 4 leaves page at 3. A failed page 1
                // leaves it at 1.
                if (page > 1) filterData.page = page - 1
                state.value = ViewModelState(ConversationsViewModelStateType.ERROR, userRepository.getErrorMessage(throwable).errorMessage)
            })
    }

    private fun fetchUnreadMessages() {
        compositeDisposable.add(chatSdk.fetchUnreadMessages()
            .subscribe({
                unread = it
                state.value = ViewModelState(ConversationsViewModelStateType.UNREAD_MESSAGES_FETCHED)
            }, {
                // A failure here is only logged, and state is left unchanged.
                Timber.d("Fetch unread messages error ${it.localizedMessage}")
            }))
    }

    /**
     * Each call adds its own subscription to compositeDisposable, and none of them cancels an
     * earlier one. Each success overwrites conversation and emits CONVERSATION_CREATED again.
     */
    private fun openConversation(request: Observable<Conversation>) {
        state.value = ViewModelState(ConversationsViewModelStateType.IN_PROGRESS)
        compositeDisposable.add(request
            .subscribe({
                conversation = it
                state.value = ViewModelState(ConversationsViewModelStateType.CONVERSATION_CREATED)
            }, { throwable ->
                state.value = ViewModelState(ConversationsViewModelStateType.ERROR, userRepository.getErrorMessage(throwable).errorMessage)
            }))
    }

    /**
     * The kinds of update sent through state. ERROR comes with the message that
     * userRepository.getErrorMessage takes from the throwable.
     */
    enum class ConversationsViewModelStateType {
        READY,
        IN_PROGRESS,
        FINISHED,
        CONVERSATION_CREATED,
        UNREAD_MESSAGES_FETCHED,
        ERROR
    }
}
