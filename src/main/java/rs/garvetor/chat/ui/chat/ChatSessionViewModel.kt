/*
 * Drives one chat screen. It loads a conversation and its messages page by page into an in-memory
 * list, sends text, voice, photo and file messages as placeholders that are later replaced, and
 * listens on a websocket for new messages, read receipts and status changes. setActiveConversation
 * must run before initializeChatSession, because conversation and blockedString are lateinit and
 * are read while binding. Repository observables push their results into LiveData. Socket
 * callbacks post their list edits and LiveData writes through a main-thread Handler. Every path
 * shares the messages list: new and pending entries go in at index 0, and each fetched page is
 * appended at the end.
 */
package rs.garvetor.chat.ui.chat

import android.app.NotificationManager
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import io.reactivex.Observable
import net.draviria.laravelechoandroid.Echo
import net.draviria.laravelechoandroid.EchoCallback
import net.draviria.laravelechoandroid.EchoOptions
import org.json.JSONObject
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import rs.garvetor.chat.R
import rs.garvetor.chat.api.common.ApiError
import rs.garvetor.chat.api.response.PaginatedResponse
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.model.DataSharingConfiguration
import rs.garvetor.chat.model.Message
import rs.garvetor.chat.model.MessageStatus
import rs.garvetor.chat.model.MessageType
import rs.garvetor.chat.model.User
import rs.garvetor.chat.repository.ConversationRepository
import rs.garvetor.chat.repository.NetworkSessionRepository
import rs.garvetor.chat.ui.common.DisposableViewModel
import rs.garvetor.chat.ui.common.SingleLiveEvent
import rs.garvetor.chat.utils.FileUtils
import java.io.File

/**
 * Every Rx subscription below is added to the inherited disposables collection.
 */
class ChatSessionViewModel(
    private val conversationRepository: ConversationRepository,
    private val networkSessionRepository: NetworkSessionRepository
) : DisposableViewModel() {

    /**
     * Set by setActiveConversation and then replaced by the fetched copy in
     * getConversationDetailsAndStartSession. Reading it before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var conversation: Conversation

    /**
     * Decides what onAttachFile opens: true gives the plain file picker, false gives the tenant
     * resources screen.
     */
    var isTenant: Boolean = false
    /**
     * Bound to the looper of the thread that constructs the view model. Socket callbacks post
     * through it, so their list edits and LiveData.value writes run on that thread.
     */
    private val mainThread = Handler()

    /**
     * Created in connectToWebSocket only after the initial load succeeds. Until then it is null
     * and every echo?. call is skipped.
     */
    private var echo: Echo? = null

    private val _chatSessionInitState: MutableLiveData<ChatSessionInitState> by lazy {
        MutableLiveData<ChatSessionInitState>()
    }
    private val _conversationState: MutableLiveData<ConversationState> by lazy {
        MutableLiveData<ConversationState>()
    }
    private val _getMessagesState: MutableLiveData<GetMessagesState> by lazy {
        MutableLiveData<GetMessagesState>()
    }
    private val _sendMessagesState: MutableLiveData<SendMessagesState> by lazy {
        MutableLiveData<SendMessagesState>()
    }
    /**
     * Carries one-shot actions such as opening the camera or showing an image, so an observer that
     * resubscribes does not replay the last action.
     */
    private val _conversationInputState: SingleLiveEvent<ConversationInputState> by lazy {
        SingleLiveEvent<ConversationInputState>()
    }

    val chatSessionInitState: LiveData<ChatSessionInitState> = _chatSessionInitState
    val conversationState: LiveData<ConversationState> = _conversationState
    val getMessagesState: LiveData<GetMessagesState> = _getMessagesState
    val sendMessagesState: LiveData<SendMessagesState> = _sendMessagesState
    val conversationInputState: SingleLiveEvent<ConversationInputState> = _conversationInputState
    /**
     * Highest id among the current user's messages that the other side is known to have seen. Own
     * messages with a higher id count as SENT, and those with a lower or equal id count as SEEN.
     * Read events can only raise it.
     */
    var lastSeenMessageId: Int = 0
    /**
     * Set once, from the first received message found, so the read receipt for it is sent once per
     * session.
     */
    var latestReceivedMessageId: Int? = null
    var currentUserId: Int? = null
    /**
     * Overwritten by each page response with the server's next_page_url.
     */
    var nextPageUrl: String? = null

    /**
     * False while the initial conversation load is in flight.
     */
    val networkIdle = ObservableField(true)
    val imageFullScreen = ObservableField(true)
    val searchMode = ObservableField(false)

    val conversationTitle = ObservableField("")
    val conversationLogo = ObservableField("")
    /**
     * Backing list for the chat screen. Incoming and pending messages are inserted at index 0 and
     * further pages are appended, so higher indexes are treated as older. Every position carried
     * by GetMessagesState refers to this list.
     */
    val messages = mutableListOf<Message>()
    val showNoMessages = ObservableField(false)
    val showAwayMessage = ObservableField(false)
    /**
     * Switched by messageInputWatcher: MESSAGE while the input has text, RECORD when it is empty.
     */
    val actionButtonMode = ObservableField(ActionButtonMode.RECORD)
    val typingMessage = ObservableField(false)
    val message = ObservableField("")
    val voiceMessageHandler = Handler()
    private var voiceRecorder: MediaRecorder? = null
    private var voiceRecordingFilePath: String? = null
    /**
     * Epoch millis at which the recording began. The timer runnable only ticks while this is
     * non-null.
     */
    private var voiceRecordingStartedAt: Long? = null
    val voiceRecordingState = ObservableField(VoiceRecordingState.IDLE)
    val voiceRecordingDuration = ObservableField("")

    val blockedInput = ObservableField(false)
    val blockedMessage = ObservableField("")

    private var dataSharing: DataSharingConfiguration? = null

    /**
     * Assigned in setActiveConversation before bindConversation reads it. It is resolved once, so
     * later socket callbacks can rebind without a Context.
     */
    lateinit var blockedString: String
    lateinit var archivedString: String

    /**
     * Computes elapsed time from the start instant on every tick instead of counting ticks, so a
     * late tick still shows the right value. Example: a start 75,000 ms ago gives 1 minute 15
     * seconds, shown as 01:15. toMinutesPart drops hours, so after 61 minutes the display reads
     * 01:00.
     */
    private val voiceRecordingTimerTickRunnable = object : Runnable {
        override fun run() {
            voiceRecordingStartedAt?.let { localStartedAt ->
                val during = Duration.between(
                    LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(
                            localStartedAt
                        ), ZoneId.systemDefault()
                    ), LocalDateTime.ofInstant(
                        Instant.now(),
                        ZoneId.systemDefault()
                    )
                )

                val timerText = String.format(
                    "%02d:%02d",
                    during.toMinutesPart(),
                    during.toSecondsPart()
                )

                voiceRecordingDuration.set(timerText)
                // Reschedules itself every second until removeCallbacks runs in finish, cancel or
                // onCleared.
                voiceMessageHandler.postDelayed(this, 1000)
            }
        }
    }

    fun setActiveConversation(
        context: Context,
        conversation: Conversation
    ) {
        // The repository is told this id is active; onCleared sets it back to null.
        this.conversation = conversation
        conversationRepository.setActiveConversationId(conversation.id)

        // Both strings are resolved before bindConversation runs, because bindConversation reads
        // blockedString.
        blockedString =
            context.getString(R.string.conversation_blocked_message)
        archivedString =
            context.getString(R.string.chat_archived_message)

        bindConversation(conversation)
    }

    /**
     * Sets the input lock from the conversation's blocked flag. The message text is set to
     * blockedString in both cases.
     */
    private fun bindConversation(conversation: Conversation) {
        if (conversation.isBlocked()) {
            blockedInput.set(true)
        } else {
            blockedInput.set(false)
        }
        blockedMessage.set(blockedString)
    }

    @Suppress("CheckResult")
    fun initializeChatSession(context: Context) {
        // Recorded first, because status assignment, author matching and channel names all compare
        // against currentUserId.
        currentUserId = networkSessionRepository.userId

        getConversationDetailsAndStartSession(context)
    }

    /**
     * Runs as one chain: fetch the conversation, rebind the UI from it, clear its notification,
     * then fetch page 1 of messages, which the flatMap result selector applies. The websocket
     * opens only when both calls succeed. A failure in either call ends in a single Error state.
     */
    private fun getConversationDetailsAndStartSession(context: Context) {
        disposables.add(
            conversationRepository.getConversation(conversation.id)
                .doOnSubscribe {
                    _chatSessionInitState.value = ChatSessionInitState.InProgress()
                    networkIdle.set(false)
                }
                .flatMap({ conversation ->
                    this.conversation = conversation
                    bind()
                    removeExistingNotificationsForConversation(context)
                    // Must be set before handleGetMessagesResponse runs in the selector below,
                    // because it decides between SENT and SEEN.
                    lastSeenMessageId = conversation.lastSeenMessageId()
                    conversationRepository.getMessages(
                        conversation.id, 1,
                        PER_PAGE_MESSAGES
                    )
                }, { conversation: Conversation, response: PaginatedResponse<Message> ->
                    handleGetMessagesResponse(1, response)
                    Pair(conversation, response.data)
                })
                .subscribe({
                    connectToWebSocket()
                    _chatSessionInitState.value = ChatSessionInitState.Success()
                    networkIdle.set(true)

                }, {
                    _chatSessionInitState.value =
                        ChatSessionInitState.Error(
                            ApiError.from(
                                it
                            )
                        )
                    networkIdle.set(true)

                })
        )
    }

    /**
     * A null page is treated as page 1, which also clears the list.
     */
    fun getMessages(page: Int? = 1) {
        disposables.add(
            conversationRepository.getMessages(
                conversation.id,
                page ?: 1,
                PER_PAGE_MESSAGES
            )
                .doOnSubscribe {
                    _getMessagesState.value =
                        GetMessagesState.InProgress()
                }
                .subscribe({

                    handleGetMessagesResponse(page ?: 1, it)
                }, {
                    _getMessagesState.value = GetMessagesState.Error(ApiError.from(it))
                })
        )
    }

    /**
     * Applies one page to the list and reports where that page landed.
     */
    private fun handleGetMessagesResponse(
        page: Int,
        paginatedResponse: PaginatedResponse<Message>
    ) {
        // clear all existing messages on first page fetch
        if (page == 1) {
            // The empty page-1 result emitted right after clearing lets the observer reset before
            // the real page arrives.
            messages.clear()
            _getMessagesState.value = GetMessagesState.PageFetched(
                page = 1,
                insertPosition = 0,
                messages = listOf()
            )
        }
        // assign status to all messages in response
        val initialMessagesCount = messages.size
        // Only the current user's messages get a status. Example: with lastSeenMessageId 40, own
        // message 42 becomes SENT and own message 38 becomes SEEN. Messages from others keep
        // whatever status they arrived with.
        paginatedResponse.data.forEach { message ->
            if (message.author?.id == currentUserId) {
                if (message.id > lastSeenMessageId) {
                    message.status = MessageStatus.SENT
                } else {
                    message.status = MessageStatus.SEEN
                }
            }
        }

        nextPageUrl = paginatedResponse.next_page_url

        // Appended at the end, so each later page extends the list toward higher indexes.
        messages.addAll(paginatedResponse.data)

        updateNoMessagesPlaceholderVisibility()

        // Keeps checking on every page until a received message is found. A page holding only the
        // user's own messages leaves the id null, so the next page is checked again.
        if (latestReceivedMessageId == null) {
            findLatestReceivedMessage()?.let {
                latestReceivedMessageId = it.id

                markMessageAsRead(it.id)
            }
        }

        // insertPosition carries the list size before this page was appended, which is the index
        // where the page starts. With 10 messages loaded, page 2 reports 10.
        _getMessagesState.value = GetMessagesState.PageFetched(
            page = page,
            insertPosition = initialMessagesCount,
            messages = paginatedResponse.data
        )
    }

    /**
     * Returns the lowest-index message whose authorId differs from currentUserId, or null when the
     * list is empty or every entry is the user's own. It compares authorId, whereas status
     * assignment compares author?.id.
     */
    private fun findLatestReceivedMessage(): Message? {
        messages.forEach {
            if (it.authorId != currentUserId) return it
        }

        return null
    }

    /**
     * Success and error are both ignored, so a failed read receipt is neither reported nor
     * retried.
     */
    fun markMessageAsRead(messageId: Int) {
        disposables.add(conversationRepository.markMessageAsRead(messageId)
            .subscribe({
            }, {
            }))
    }

    private fun bind() {
        // A missing group, logo or source sets these fields to null.
        conversationTitle.set(conversation.group?.name)
        conversationLogo.set(conversation.group?.logo?.source?.thumbnail)
        bindConversation(conversation)
    }

    private fun getConversationPartner(): User? {
        return conversation.getConversationPartner(currentUserId)
    }

    /**
     * Builds the Echo options from the session base URL and bearer token, with the auth endpoint
     * used for private channels. Channel subscriptions wait for onEchoConnected. The general error
     * listener is attached right after connect is called.
     */
    private fun connectToWebSocket() {
        Log.d("ECHO", "initializing...")

        val options = EchoOptions()
        options.host = networkSessionRepository.baseUrl
        options.eventNamespace = ""
        options.authEndpoint = "/api/broadcasting/auth"

        options.headers["Authorization"] = "Bearer ${networkSessionRepository.bearerToken}"

        echo = Echo(options)

        val onConnected = EchoCallback {
            onEchoConnected()
        }
        val onConnectionError = EchoCallback {
            onEchoConnectionError()
        }

        echo?.connect(onConnected, onConnectionError)

        initGeneralSocketEventsListeners()
    }

    /**
     * Subscribes to all three private channels each time the connect callback fires.
     */
    private fun onEchoConnected() {
        Log.d("ECHO", "connected")
        subscribeToMessageSentEvent()
        subscribeToStatusChangedEvent()
        subscribeToMessageReadEvent()
    }


    private fun onEchoReconnected() {
        Log.w("ECHO", "re-connected")
    }

    private fun onEchoConnectionError() {
        Log.e("ECHO", "connection error")
    }

    private fun initGeneralSocketEventsListeners() {
        echo?.on("error", EchoCallback {
            Log.e("ECHO", it.joinToString("\n"))
        })
    }

    /**
     * This channel is per user rather than per conversation, so onMessageReceived filters events
     * by conversation id. The handled payload is the second callback argument.
     */
    private fun subscribeToMessageSentEvent() {
        echo?.privateChannel("message-to-user.${currentUserId}")?.listen(".message.sent",
            EchoCallback { args ->
                onMessageReceived(args[1])
            })
        Log.d("ECHO", "subscribed to: message-to-user.${currentUserId}")
    }

    private fun subscribeToStatusChangedEvent() {
        // Named from conversation.id, so it uses the fetched conversation assigned before the
        // socket opened.
        echo?.privateChannel("conversation-updated.${conversation.id}")
            ?.listen(".status.changed",
                EchoCallback { args ->
                    onConversationStatusChanged(args[1])
                })
        Log.d("ECHO", "subscribed to: conversation-updated.${conversation.id}")
    }

    private fun subscribeToMessageReadEvent() {
        echo?.privateChannel("conversation-message-read.${conversation.id}")
            ?.listen(".message.read",
                EchoCallback { args ->
                    onConversationMessageRead(args[1])
                })
        Log.d("ECHO", "subscribed to: conversation-message-read.${conversation.id}")
    }

    /**
     * Drops payloads that are not JSON objects, that fail to parse, that belong to another
     * conversation, or that the current user wrote. The user's own messages are reconciled by
     * processSentMessage, which replaces the pending placeholder.
     */
    private fun onMessageReceived(websocketMessage: Any?) {
        Log.d("ECHO", "RECEIVED: $websocketMessage")
        if (websocketMessage is JSONObject) {
            val message =
                Message.fromJson(
                    websocketMessage
                )
            if (message != null) {
                // new messages for same conversation only
                if (message.conversationId == conversation.id) {
                    if (message.authorId == currentUserId) {
                        // ignore already sent message
                    } else {
                        // The list edit and the LiveData write are posted because this callback
                        // runs on the socket's thread.
                        mainThread.post {
                            // If the same id is already at index 0, it is replaced rather than
                            // shown twice.
                            if (messages.firstOrNull()?.id == message.id) {
                                messages[0] = message
                            } else {

                                messages.add(0, message)
                            }
                            _getMessagesState.value =
                                GetMessagesState.Received(message)
                        }

                        // Sent at once, outside the posted block, so the receipt does not wait for
                        // the UI update.
                        markMessageAsRead(message.id)
                    }
                }
            }
        }
    }

    /**
     * Rebinds only the blocked state from the pushed conversation. Title, logo and the stored
     * conversation stay unchanged. Parse failures are swallowed.
     */
    private fun onConversationStatusChanged(websocketMessage: Any?) {
        Log.d("ECHO", "STATUS CHANGED: $websocketMessage")
        if (websocketMessage is JSONObject) {
            try {
                val conversation =
                    Gson().fromJson(websocketMessage.toString(), Conversation::class.java)
                bindConversation(conversation)
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Parses the nested message object, raises lastSeenMessageId if needed, then marks the
     * matching list entry SEEN. If parsing fails, message stays null; since no msg.id equals null,
     * nothing is updated.
     */
    private fun onConversationMessageRead(websocketMessage: Any?) {
        Log.d("ECHO", "MESSAGE READ: $websocketMessage")
        if (websocketMessage is JSONObject) {
            var message: Message? = null
            try {
                message =
                    Gson().fromJson(
                        websocketMessage.getJSONObject("message").toString(),
                        Message::class.java
                    )
            } catch (ignore: Exception) {
            }

            // Never lowers lastSeenMessageId, so an older receipt arriving late keeps the higher
            // value.
            message?.apply {
                if (id > lastSeenMessageId) {
                    lastSeenMessageId = id
                }
            }

            mainThread.post {
            messages.forEachIndexed { index, msg ->
                if (msg.id == message?.id) {
                    msg.status = MessageStatus.SEEN

                    // update current position with status SEEN
                    mainThread.post {
                        // Posted again, so the update is delivered after the current loop
                        // finishes.
                        _getMessagesState.value =
                            GetMessagesState.MessageUpdated(index)
                    }
                }
            }

            // This pass also calls markAllEarlierMessagesAsSeen, starting from the matched index.
            messages.forEachIndexed { index, msg ->

                if (msg.id == message?.id) {
                    msg.status = MessageStatus.SEEN

                    // update current position with status SEEN
                    mainThread.post {
                        _getMessagesState.value =
                            GetMessagesState.MessageUpdated(index)
                    }

                    markAllEarlierMessagesAsSeen(index)
                }
            }
            }
        }
    }

    /**
     * Walks toward higher indexes from just past the given one. It marks entries SEEN until it
     * meets one whose id exceeds lastSeenMessageId or one that is already SEEN. Example: with 5
     * entries and index 2, it checks indexes 3 and 4; with index 4 it returns at once because 5 >
     * 4. Stopping at an already-SEEN entry assumes everything beyond it was marked earlier.
     */
    private fun markAllEarlierMessagesAsSeen(lastSeenMessageIndex: Int) {
        if (lastSeenMessageIndex + 1 > messages.size - 1) { // if there are no messages before last seen
            return
        }

        for (index in lastSeenMessageIndex + 1 until messages.size) {
            if (messages[index].id > lastSeenMessageId || messages[index].status == MessageStatus.SEEN) {
                break
            }

            messages[index].status = MessageStatus.SEEN

            // update current position with status SEEN
            mainThread.post {
                // In a Kotlin for loop, index is a fresh val on each pass, so every posted
                // runnable reports its own position.
                _getMessagesState.value = GetMessagesState.MessageUpdated(
                    index
                )
            }
        }
    }

    /**
     * resends a failed message or opens its image, PDF or link
     */
    fun onMessageClick(position: Int, url: String? = null) {
        Log.d("MSG", "on message click: $position")
        messages[position].let { message ->

            val messageStatus = message.status
            val file = message.file

            // A FAILED message is resent even if it carries a file. Otherwise a file takes
            // precedence over url, so a file that is neither image nor PDF does nothing and the
            // url is ignored.
            if (messageStatus == MessageStatus.FAILED) {
                resendMessage(message)
            } else if (file != null) {
                val source = file.source
                if (file.isImage) {
                    imageFullScreen.set(false)
                    _conversationInputState.value = ConversationInputState.ShowImage(file)
                } else if (file.isPdf) {
                    _conversationInputState.value = ConversationInputState.ShowPDF(file)
                }

            } else if (url != null) {
                _conversationInputState.value = ConversationInputState.ShowUrl(url)
            }
        }
    }

    /**
     * Only files that are neither image nor sound produce a SaveFile event. Messages without a
     * file do nothing.
     */
    fun onFileDownloadClick(position: Int) {
        messages[position].let { message ->
            val file = message.file

            file?.let {
                if (!it.isImage && !it.isSound) _conversationInputState.value =
                    ConversationInputState.SaveFile(it)
            }
        }
    }

    /**
     * Clears the active conversation id, leaves the user channel and disconnects. The recorder
     * teardown sits inside try, so a release failure cannot escape onCleared. A recording still in
     * progress is discarded, not sent.
     */
    override fun onCleared() {
        super.onCleared()
        conversationRepository.setActiveConversationId(null)
        echo?.leave("message-to-user.${currentUserId}")
        echo?.disconnect()
        try {
            voiceMessageHandler.removeCallbacks(voiceRecordingTimerTickRunnable)
            voiceRecorder?.release()
            voiceRecorder = null
        } catch (e: Exception) {
        }
    }

    /**
     * Leaves only the per-user channel; the conversation channels and the connection stay open.
     */
    fun leaveMessageToUserSocket() {
        echo?.leave("message-to-user.${currentUserId}")

    }

    /**
     * Only MESSAGE mode sends from here. In RECORD mode, recording goes through
     * startVoiceRecording and finishVoiceRecording instead.
     */
    fun onActionButtonClick() {
        actionButtonMode.get()?.let {
            when (it) {
                ActionButtonMode.MESSAGE -> {
                    sendTextMessage(message.get() ?: "")
                }
                else -> {
                }
            }
        }
    }

    fun removeExistingNotificationsForConversation(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels the notification whose id equals this conversation's id.
        notificationManager.cancel(conversation.id)
    }

    fun onOpenCameraClick() {
        _conversationInputState.value = ConversationInputState.OpenCamera()
    }

    fun onOpenGalleryClick() {
        _conversationInputState.value = ConversationInputState.OpenGallery()
    }

    fun onSendFileClick() {
        _conversationInputState.value = ConversationInputState.SendFile()
    }

    fun onAttachFile() {
        if (isTenant) {
            _conversationInputState.value = ConversationInputState.SendFile()
        } else {
            _conversationInputState.value = ConversationInputState.OpenTenantResources()
        }
    }

    /**
     * Calls MediaRecorder in the order its state machine requires: source, format, encoder, output
     * file, prepare, start. Calling these out of order throws. The output is an ADTS AAC file in
     * the app cache, named by the current millis.
     */
    fun startVoiceRecording(context: Context) {
        try {
            voiceRecorder = MediaRecorder()
            val fileNameSuffix = System.currentTimeMillis()
            voiceRecordingFilePath =
                "${context.cacheDir}${File.separator}recording-${fileNameSuffix}.aac"

            voiceRecorder?.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)

            voiceRecorder?.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)

            voiceRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            voiceRecorder?.setOutputFile(voiceRecordingFilePath)
            voiceRecorder?.prepare()

            voiceRecorder?.start()
            // The state becomes IN_PROGRESS only after start() returns, so a failed setup never
            // looks like an active recording to finish or cancel.
            voiceRecordingState.set(VoiceRecordingState.IN_PROGRESS)

            // Reuses the same millis as the file name, so the timer counts from the moment setup
            // began.
            voiceRecordingStartedAt = fileNameSuffix

            voiceRecordingDuration.set("00:00")
            // The first tick comes after one second; until then the display shows 00:00.
            voiceMessageHandler.postDelayed(voiceRecordingTimerTickRunnable, 1000)

            Log.d("VOICE", "voice recording started")
        } catch (ex: Exception) {
            Log.e("VOICE", ex.message, ex)
            // The recorder is released and the state is left as it was, so finishVoiceRecording
            // and cancelVoiceRecording both ignore the failed attempt.
            voiceRecorder?.release()
            voiceRecorder = null
        }
    }

    /**
     * Acts only while IN_PROGRESS. On success the file is sent as a voice message. If stop()
     * throws, for example when almost nothing was recorded, the state becomes CANCELED and nothing
     * is sent.
     */
    fun finishVoiceRecording() {
        if (voiceRecordingState.get() == VoiceRecordingState.IN_PROGRESS) {
            try {
                voiceRecorder?.stop()
                voiceRecorder?.release()

                voiceRecordingState.set(VoiceRecordingState.FINISHED)
                voiceMessageHandler.removeCallbacks(voiceRecordingTimerTickRunnable)
                actionButtonMode.set(ActionButtonMode.RECORD)

                Log.d("VOICE", "voice recording finished")

                voiceRecordingFilePath?.apply {
                    sendVoiceMessage(this)
                }
            } catch (ex: Exception) {
                Log.e("VOICE", ex.message, ex)
                voiceRecorder?.release()
                voiceRecordingState.set(VoiceRecordingState.CANCELED)
                voiceMessageHandler.removeCallbacks(voiceRecordingTimerTickRunnable)
                actionButtonMode.set(ActionButtonMode.RECORD)
            }
        }
    }

    fun cancelVoiceRecording() {
        // Also acts only while IN_PROGRESS; the recorded file is never sent.
        if (voiceRecordingState.get() == VoiceRecordingState.IN_PROGRESS) {
            try {
                voiceRecorder?.stop()
                Log.d("VOICE", "voice recording cancelled")
            } catch (ex: Exception) {
                Log.e("VOICE", ex.message, ex)
            }
            // Released and reset whether or not stop() succeeded.
            voiceRecorder?.release()
            voiceRecordingState.set(VoiceRecordingState.CANCELED)
            voiceMessageHandler.removeCallbacks(voiceRecordingTimerTickRunnable)
            actionButtonMode.set(ActionButtonMode.RECORD)
        }
    }

    private fun sendTextMessage(messageText: String) {
        // Clears the input before sending. A null currentUserId becomes author 0 on the
        // placeholder.
        message.set("")

        val pendingMessage =
            Message.pendingTextMessage(conversation.id, currentUserId ?: 0, messageText)

        sendMessage(null, pendingMessage)
    }

    private fun sendVoiceMessage(filePath: String) {
        val pendingMessage =
            Message.pendingVoiceMessage(conversation.id, currentUserId ?: 0, filePath)

        sendMessage(null, pendingMessage)
    }

    fun sendPhotoMessage(file: File) {
        val pendingMessage =
            Message.pendingPhotoMessage(conversation.id, currentUserId ?: 0, file)

        sendMessage(null, pendingMessage)
    }

    /**
     * Checks the size, builds a placeholder, copies the content into the cache and uploads the
     * copy. It subscribes directly rather than through sendMessage, but uses the same placeholder,
     * success and failure handlers.
     */
    fun sendFileMessage(context: Context, uri: Uri) {
        val fileDescriptor: AssetFileDescriptor? = context.contentResolver
            .openAssetFileDescriptor(uri, "r")

        val fileSize: Long? = fileDescriptor?.length
        // Only the length is needed, so the descriptor is closed straight away.
        fileDescriptor?.close()

        // When the descriptor is null the size is null, so the check is skipped and the upload
        // goes ahead.
        if (fileSize != null) {
            if (fileSize > MAX_FILE_SIZE) {
                _conversationInputState.value = ConversationInputState.FileIsTooLage()
                return
            }
        }

        val pendingMessage =
            Message.pendingFileMessage(context, conversation.id, currentUserId ?: 0, uri)

        // The URI is read back from the placeholder's original source, and that content is copied
        // into the cache.
        val messageFile = pendingMessage.file?.source?.original ?: ""
        val messageFileUri: Uri = Uri.parse(messageFile)
        val fileCache: File = context.cacheDir
        val copiedFile = FileUtils.copy(context, messageFileUri, fileCache)

        disposables.add(
            conversationRepository.sendFileMessage(context, conversation.id, copiedFile)
                .doOnSubscribe {
                    addPendingMessage(pendingMessage)
                }
                .subscribe({ message ->
                    processSentMessage(message)
                }, {
                    messageSendingFailed(pendingMessage)
                })
        )
    }

    /**
     * Shared path for text, voice, photo and resent messages. The placeholder is inserted when the
     * upload is subscribed, then replaced on success or marked FAILED on error.
     */
    private fun sendMessage(context: Context?, pendingMessage: Message) {
        disposables.add(
            getSendMessageObservable(context, pendingMessage)
                .doOnSubscribe {
                    addPendingMessage(pendingMessage)
                }
                .subscribe({ message ->
                    processSentMessage(
                        message
                    )
                }, {
                    messageSendingFailed(
                        pendingMessage
                    )
                })
        )
    }

    /**
     * Text, image and sound messages are sent without a context. Any other file type needs a
     * non-null context; otherwise the returned observable fails with IllegalArgumentException.
     */
    private fun getSendMessageObservable(
        context: Context?,
        pendingMessage: Message
    ): Observable<Message> {
        // Picks the endpoint by message kind, tested in this order: text, then image, then sound,
        // then any other file.
        return if (pendingMessage.messageType == MessageType.TEXT) {
            conversationRepository.sendMessage(
                conversation.id,
                pendingMessage.body ?: ""
            )
        } else if (pendingMessage.file?.isImage == true) {
            conversationRepository.sendPhotoMessage(
                conversation.id,
                null,
                File(pendingMessage.file?.source?.original)
            )
        } else if (pendingMessage.file?.isSound == true) { // voice note message sent
            conversationRepository.sendVoiceMessage(
                conversation.id,
                pendingMessage.file?.source?.original ?: ""
            )
        } else { // any other type of file sent
            if (context != null) {
                val messageFile = pendingMessage.file?.source?.original ?: ""
                val messageFileUri: Uri = Uri.parse(messageFile)
                val fileCache: File = context.cacheDir
                val copiedFile = FileUtils.copy(context, messageFileUri, fileCache)
                conversationRepository.sendFileMessage(context, conversation.id, copiedFile)
            } else {
                Observable.error<Message>(IllegalArgumentException("context is mandatory parameter"))
            }
        }
    }

    /**
     * A matching PENDING or FAILED entry, such as a message being resent, is switched back to
     * PENDING in place and reported with flag true. Otherwise the message is inserted at index 0
     * and reported with flag false.
     */
    private fun addPendingMessage(pendingMessage: Message) {
        findMessagePlaceholderIndex(pendingMessage)?.let { messageIndex ->
            messages[messageIndex].status =
                MessageStatus.PENDING

            _getMessagesState.value =
                GetMessagesState.PendingMessage(
                    messageIndex,
                    true,
                    pendingMessage
                )
        } ?: run {
            messages.add(0, pendingMessage)

            _getMessagesState.value =
                GetMessagesState.PendingMessage(
                    0,
                    false,
                    pendingMessage
                )
        }
        updateNoMessagesPlaceholderVisibility()
    }

    private fun updateNoMessagesPlaceholderVisibility() {
        // messages is a non-null list, so this is true exactly when the list is empty.
        showNoMessages.set(messages.isNullOrEmpty() ?: true)
    }

    /**
     * Swaps the placeholder for the server copy, marked SENT. Matching uses the server message's
     * type, conversation, author and body, so if any of these differ no placeholder is found and
     * the list stays unchanged.
     */
    private fun processSentMessage(message: Message) {
        // update sent message placeholder if available
        findMessagePlaceholderIndex(message)?.let { messageIndex ->
            message.status = MessageStatus.SENT
            messages[messageIndex] = message

            _getMessagesState.value = GetMessagesState.MessageSent(
                messageIndex,
                messages[messageIndex]
            )
        }
    }

    /**
     * Reports the failure through MessageSent with the entry now FAILED. onMessageClick resends
     * FAILED entries.
     */
    private fun messageSendingFailed(pendingMessage: Message) {
        // update rejected message placeholder with FAILED
        findMessagePlaceholderIndex(pendingMessage)?.let { messageIndex ->
            messages[messageIndex].status =
                MessageStatus.FAILED
            _getMessagesState.value = GetMessagesState.MessageSent(
                messageIndex,
                messages[messageIndex]
            )
        }
    }

    /**
     * Returns the lowest index among PENDING or FAILED entries whose type, conversation id, author
     * id and body all equal the given message's. Time is ignored, so two identical pending texts
     * both resolve to the one nearest index 0.
     */
    private fun findMessagePlaceholderIndex(
        message: Message
    ): Int? {
        messages.forEachIndexed { index, messageItem ->
            // we look just for PENDING messages and messages that failed to be sent
            if (messageItem.status != MessageStatus.PENDING && messageItem.status != MessageStatus.FAILED) {
                // return@forEachIndexed skips only this entry, like continue.
                return@forEachIndexed
            }

            // time should not be taken in consideration
            if (message.type == messageItem.type && message.conversationId == messageItem.conversationId && message.authorId == messageItem.authorId) {
                // body has to match as well
                if (message.body == messageItem.body) {
                    return index
                }
            }
        }

        return null
    }

    private fun resendMessage(message: Message) {
        sendMessage(
            null,
            message
        )
    }

    fun setSearchMode(search: Boolean) {
        searchMode.set(search)
    }

    companion object {
        /**
         * In bytes, compared against AssetFileDescriptor.length in sendFileMessage.
         */
        const val MAX_FILE_SIZE = 10000000
        /**
         * Page size used for every message fetch, including the initial one.
         */
        const val PER_PAGE_MESSAGES = 10
    }

    fun setShowAwayMessage(show: Boolean?) {
        showAwayMessage.set(show)
    }

    /**
     * Drives the action button: any text switches it to MESSAGE so a click sends, and clearing the
     * text returns it to RECORD.
     */
    val messageInputWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            editable?.apply {
                if (editable.isNotEmpty()) {
                    typingMessage.set(true)
                    actionButtonMode.set(ActionButtonMode.MESSAGE)
                } else {
                    typingMessage.set(false)
                    actionButtonMode.set(ActionButtonMode.RECORD)
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

}
