/*
 * A frame layout that hosts one chat conversation. It inflates the chat layout, and once initWith
 * runs it binds a ChatSessionViewModel, a reversed message list with paged loading, and a
 * hold-to-record action button. ViewModel states come in through LiveData observers: message
 * states scroll the list, and input states are turned into ChatInteractionEvent values that the
 * host reads through interactionEvent. The view also registers as a lifecycle observer, so text
 * watching follows start and stop and notification clearing follows resume. initWith must run
 * before any other public method, because viewModel is lateinit and throws if it is read before it
 * is set.
 */
package rs.garvetor.chat.ui.view

import android.Manifest
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import javax.inject.Inject
import pub.devrel.easypermissions.EasyPermissions
import rs.garvetor.chat.R
import rs.garvetor.chat.dagger.DaggerInjector
import rs.garvetor.chat.databinding.NschatViewChatBinding
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.ui.chat.ActionButtonMode
import rs.garvetor.chat.ui.chat.ChatSessionViewModel
import rs.garvetor.chat.ui.chat.ConversationInputState
import rs.garvetor.chat.ui.chat.GetMessagesState
import rs.garvetor.chat.ui.chat.MessagesAdapter
import rs.garvetor.chat.ui.chat.MessagesScrollListener
import rs.garvetor.chat.ui.common.SingleLiveEvent
import rs.garvetor.chat.ui.common.ViewModelFactory

class ChatView : FrameLayout, LifecycleObserver {
    private lateinit var viewModel: ChatSessionViewModel

    /**
     * Set by the Dagger component inside initWith, and only after that call; the ViewModelProvider
     * call that follows depends on it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var messagesAdapter: MessagesAdapter
    private val _interactionEvent: SingleLiveEvent<ChatInteractionEvent> by lazy { SingleLiveEvent<ChatInteractionEvent>() }
    private var binding: NschatViewChatBinding

    /**
     * Read-only view of the private event source, so only this class can emit events.
     */
    val interactionEvent: LiveData<ChatInteractionEvent>
        get() = _interactionEvent

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.nschat_view_chat,
            this,
            true
        )
    }

    fun initWith(
        conversation: Conversation,
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner, isTenant: Boolean
    ) {
        // Injection is done here rather than in the constructor, so viewModelFactory exists only
        // once initWith has been called.
        DaggerInjector.sdkComponent().inject(this@ChatView)

        // The ViewModel is scoped to the given store owner, so views that share that owner get the
        // same ChatSessionViewModel instance.
        viewModel = ViewModelProvider(viewModelStoreOwner, viewModelFactory)[ChatSessionViewModel::class.java]
        viewModel.setShowAwayMessage(showAwayMessage(isTenant))
        binding.viewModel = viewModel
        binding.isTenant = isTenant
        setActiveConversation(conversation)

        viewModel.getMessagesState.observe(lifecycleOwner, Observer { state ->
            observeMessages(state)
        })

        viewModel.conversationInputState.observe(lifecycleOwner, Observer { state ->
            observeConversationInput(state)
        })

        // The adapter shares this view's ViewModel and lifecycle owner.
        messagesAdapter = MessagesAdapter(context, conversation, lifecycleOwner, viewModel, isTenant)
        val layoutManager = LinearLayoutManager(context)
        // With reverseLayout, position 0 sits at the bottom of the list, which is where
        // observeMessages scrolls when messages arrive.
        layoutManager.reverseLayout = true

        binding.rvMessages.apply {
            setHasFixedSize(true)
            adapter = messagesAdapter
            setLayoutManager(layoutManager)
            addOnScrollListener(object :
                MessagesScrollListener(layoutManager, 1, 10) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                    // The ViewModel fetches whatever page number MessagesScrollListener passes
                    // when the user scrolls toward older items.
                    viewModel.getMessages(page)
                }
            })
        }
        // In RECORD mode (an empty input) holding the action button records a voice note, and letting go sends it.
        binding.btnAction.setOnTouchListener { _, event ->
            if (viewModel.actionButtonMode.get() == ActionButtonMode.RECORD) when (event.action) {
                // Recording starts only if RECORD_AUDIO is granted. Without it the press does
                // nothing, but the up and cancel events are still passed to the ViewModel.
                MotionEvent.ACTION_DOWN -> if (hasRecordAudioPermission()) viewModel.startVoiceRecording(context)
                MotionEvent.ACTION_UP -> viewModel.finishVoiceRecording()
                MotionEvent.ACTION_CANCEL -> viewModel.cancelVoiceRecording()
            }
            // Returning false leaves the touch unconsumed, so the button's own touch and click
            // handling still runs.
            false
        }
        // This is registered last so that the ViewModel and adapter exist before any callback
        // fires; addObserver can deliver callbacks at once if the owner is already started or
        // resumed.
        lifecycleOwner.lifecycle.addObserver(this@ChatView)
    }

    /**
     * True only for a tenant whose conversation property is null or whose isOpen() is not true.
     * For example, a tenant with a null property gives true, and a non-tenant always gives false.
     */
    private fun showAwayMessage(isTenant: Boolean) =
        isTenant && viewModel.conversation.property?.isOpen() != true

    private fun setActiveConversation(conversation: Conversation) {
        viewModel.setActiveConversation(context, conversation)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Paired with onStop, so the watcher is attached only while the owner is started and is
        // not added twice across restarts.
        binding.etMessage.addTextChangedListener(viewModel.messageInputWatcher)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        binding.etMessage.removeTextChangedListener(viewModel.messageInputWatcher)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Each resume clears the existing notifications for this conversation.
        viewModel.removeExistingNotificationsForConversation(context)
    }

    private fun observeMessages(state: GetMessagesState) {

        when (state) {
            is GetMessagesState.Received, is GetMessagesState.PendingMessage -> {
                // Received messages and pending messages both move the list to position 0, the
                // bottom of the reversed list; every other state leaves the scroll unchanged.
                binding.rvMessages.smoothScrollToPosition(0)
            }
            else -> {}
        }

    }

    /**
     * Each input state produces one host event. Note that SendFile maps to opening the file
     * picker, not to sending a file.
     */
    private fun observeConversationInput(state: ConversationInputState) {

        when (state) {
            is ConversationInputState.OpenGallery -> {
                _interactionEvent.value = ChatInteractionEvent.OnOpenGallery()
            }
            is ConversationInputState.OpenCamera -> {
                // Both CAMERA and WRITE_EXTERNAL_STORAGE are needed. If either is missing, the
                // host gets OnMissingCameraPermissions instead, and the early return keeps
                // OnOpenCamera from also being emitted.
                if (!hasCameraPermission()) {
                    _interactionEvent.value = ChatInteractionEvent.OnMissingCameraPermissions()
                    return
                }
                _interactionEvent.value = ChatInteractionEvent.OnOpenCamera()
            }
            is ConversationInputState.ShowImage -> {
                _interactionEvent.value = ChatInteractionEvent.OnShowImage(state.file)
            }
            is ConversationInputState.ShowUrl -> {
                _interactionEvent.value = ChatInteractionEvent.OnShowUrl(state.url)
            }
            is ConversationInputState.ShowPDF -> {
                _interactionEvent.value = ChatInteractionEvent.OnShowPDF(state.file)
            }
            is ConversationInputState.SendFile -> {
                _interactionEvent.value = ChatInteractionEvent.OnOpenFilePicker()
            }
            is ConversationInputState.OpenTenantResources -> {
                _interactionEvent.value = ChatInteractionEvent.OnOpenTenantResources()
            }
            is ConversationInputState.FileIsTooLage -> {
                _interactionEvent.value = ChatInteractionEvent.FileIsTooLarge()
            }
            is ConversationInputState.SaveFile -> {
                _interactionEvent.value =
                    ChatInteractionEvent.SaveFile(state.file)
            }
        }
    }

    private fun hasRecordAudioPermission(): Boolean {
        return EasyPermissions.hasPermissions(context, Manifest.permission.RECORD_AUDIO)
    }

    private fun hasCameraPermission(): Boolean {
        return EasyPermissions.hasPermissions(
            context,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Host entry point for a captured photo. It takes a java.io.File, unlike the model File
     * carried by the events.
     */
    fun sendPhoto(file: File) {
        viewModel.sendPhotoMessage(file)
    }

    /**
     * Only the away-message background takes this colour.
     */
    fun setMessageColor(secondaryColor: Int) {
        binding.tvAwayMessage.setBackgroundColor(secondaryColor)
    }

    /**
     * The ViewModel receives the caller's context together with the Uri, not the view's own
     * context.
     */
    fun sendFile(context: Context, uri: Uri) {
        viewModel.sendFileMessage(context, uri)
    }
}
