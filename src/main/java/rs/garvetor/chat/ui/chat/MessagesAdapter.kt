/*
 * Shows a conversation's messages in a RecyclerView, reading them straight from the view model's
 * messages list, where newly received messages go in at index 0. Each row's view type depends on
 * whether the current user wrote the message and whether it is text, an image file or another
 * file. The matching holder binds the body, the date label, the timestamp, the status and the
 * author details. init observes the view model's message state and turns each change into a
 * RecyclerView notify call. Taps on rows, buttons and links inside the text go back to the view
 * model with the row's position.
 */
package rs.garvetor.chat.ui.chat

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.textview.MaterialTextView
import java.util.Collections
import rs.garvetor.chat.R
import rs.garvetor.chat.databinding.ItemIncomingFileMessageBinding
import rs.garvetor.chat.databinding.ItemIncomingImageMessageBinding
import rs.garvetor.chat.databinding.ItemIncomingTextMessageBinding
import rs.garvetor.chat.databinding.ItemOutgoingFileMessageBinding
import rs.garvetor.chat.databinding.ItemOutgoingImageMessageBinding
import rs.garvetor.chat.databinding.ItemOutgoingTextMessageBinding
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.model.Message
import rs.garvetor.chat.model.MessageType
import rs.garvetor.chat.model.SpannableText
import rs.garvetor.chat.model.User

/**
 * isTenant chooses how getTitle builds author titles. When isTenant is false, conversation
 * supplies the company name for tenant authors.
 */
class MessagesAdapter(
    val context: Context,
    val conversation: Conversation,
    lifecycleOwner: LifecycleOwner,
    val viewModel: ChatSessionViewModel,
    private val isTenant: Boolean
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * View type ids that getItemViewType returns and onCreateViewHolder switches on. Only the fact
     * that they differ from each other matters.
     */
    private val VIEW_OUTGOING_TEXT_MESSAGE = 1
    private val VIEW_INCOMING_TEXT_MESSAGE = 2
    private val VIEW_OUTGOING_PHOTO_MESSAGE = 3
    private val VIEW_INCOMING_PHOTO_MESSAGE = 4
    private val VIEW_OUTGOING_FILE_MESSAGE = 6
    private val VIEW_INCOMING_FILE_MESSAGE = 7

    init {
        viewModel.getMessagesState.observe(lifecycleOwner) {
            observeMessages(it)
        }
    }

    /**
     * Each notify call assumes viewModel.messages already holds the change, because getItemCount
     * and every bind read that list directly.
     */
    private fun observeMessages(state: GetMessagesState) {
        when (state) {
            is GetMessagesState.PageFetched -> {
                if (state.page == 1) {
                    // The first page replaces whatever was shown, so every row is redrawn.
                    notifyDataSetChanged()
                } else {
                    // Later pages go in at insertPosition. The row just before them is rebound
                    // because its nextMessage has changed, which can add or remove its date label.
                    // For example, insertPosition 20 with 20 messages inserts rows 20 to 39 and
                    // rebinds row 19.
                    notifyItemRangeInserted(state.insertPosition, state.messages.size)
                    if (state.insertPosition > 0) notifyItemChanged(state.insertPosition - 1)
                }
            }
            is GetMessagesState.Received -> {
                // A received message is always placed at index 0.
                notifyItemInserted(0)
            }
            is GetMessagesState.PendingMessage -> {
                // existing means the pending message already has a row at position, so that row is
                // redrawn instead of a new one being inserted.
                if (state.existing) notifyItemChanged(state.position) else notifyItemInserted(state.position)
            }
            is GetMessagesState.MessageSent -> {
                // Only that row is redrawn, and it picks up its new status from the list.
                notifyItemChanged(state.position)
            }
            is GetMessagesState.MessageUpdated -> notifyDataSetChanged()
            else -> {}
        }
    }

    /**
     * A message is outgoing when authorId equals currentUserId and incoming otherwise. A FILE
     * message whose file.isImage is true becomes a photo row. A null file, or an isImage that is
     * null or false, gives a plain file row.
     */
    override fun getItemViewType(position: Int): Int {
        val message: Message = viewModel.messages[position]
        val authorId = message.authorId
        val isOutgoing = authorId == viewModel.currentUserId
        return when (message.messageType) {
            MessageType.TEXT -> {
                if (isOutgoing) VIEW_OUTGOING_TEXT_MESSAGE else VIEW_INCOMING_TEXT_MESSAGE
            }
            MessageType.FILE -> {
                if (isOutgoing) {
                    if (message.file?.isImage == true) VIEW_OUTGOING_PHOTO_MESSAGE else VIEW_OUTGOING_FILE_MESSAGE
                } else {
                    if (message.file?.isImage == true) VIEW_INCOMING_PHOTO_MESSAGE else VIEW_INCOMING_FILE_MESSAGE
                }
            }
        }
    }

    /**
     * getItemViewType only returns the six constants, so the throwing branch is reached only if
     * the two methods stop matching.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_OUTGOING_TEXT_MESSAGE -> createOutgoingTextMessageViewHolder(layoutInflater, parent)
            VIEW_INCOMING_TEXT_MESSAGE -> createIncomingTextMessageViewHolder(layoutInflater, parent)
            VIEW_OUTGOING_PHOTO_MESSAGE -> createOutgoingImageMessageViewHolder(layoutInflater, parent)
            VIEW_INCOMING_PHOTO_MESSAGE -> createIncomingImageMessageViewHolder(layoutInflater, parent)
            VIEW_OUTGOING_FILE_MESSAGE -> createOutgoingFileMessageViewHolder(layoutInflater, parent)
            VIEW_INCOMING_FILE_MESSAGE -> createIncomingFileMessageViewHolder(layoutInflater, parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val nextPosition: Int = position + 1
        // nextMessage is the item at position + 1, or null for the last row. Holders use it only
        // to decide the date label.
        val nextMessage: Message? = if (nextPosition < viewModel.messages.size) viewModel.messages[nextPosition] else null
        // The branches are all alike, but each holder type declares its own bind, so the holder
        // has to be matched by type.
        when (holder) {
            is OutgoingTextMessageViewHolder -> {
                holder.bind(position, viewModel.messages[position], nextMessage)
            }
            is IncomingTextMessageViewHolder -> {
                holder.bind(position, viewModel.messages[position], nextMessage)
            }
            is OutgoingImageMessageViewHolder -> {
                holder.bind(position, viewModel.messages[position], nextMessage)
            }
            is IncomingImageMessageViewHolder -> {
                holder.bind(position, viewModel.messages[position], nextMessage)
            }
            is OutgoingFileMessageViewHolder -> {
                holder.bind(position, viewModel.messages[position], nextMessage)
            }
            is IncomingFileMessageViewHolder -> {
                holder.bind(position, viewModel.messages[position], nextMessage)
            }
        }
    }

    /**
     * The count comes straight from the view model, so the adapter keeps no list of its own.
     */
    override fun getItemCount(): Int = viewModel.messages.size

    inner class OutgoingTextMessageViewHolder(val binding: ItemOutgoingTextMessageBinding) : ViewHolder(binding.root) {
        fun bind(position: Int, message: Message?, nextMessage: Message?) {
            // When body is null, message is cleared, so the holder keeps nothing from its
            // previous bind.
            binding.message = message?.body?.let { SpannableText(handleUrlInText(it, position)) }
            binding.date = getDateLabelForMessage(itemView.context, position, message, nextMessage)
            binding.timestamp = message?.formattedLastTouchTime()
            binding.status = message?.status
            // executePendingBindings applies the new values now rather than on the next frame.
            // requestLayout then makes the text view measure itself again, so a recycled row sized
            // for older text fits the new body.
            binding.executePendingBindings()
            binding.tvOutgoingTextMessage.requestLayout()
        }
    }

    inner class IncomingTextMessageViewHolder(val binding: ItemIncomingTextMessageBinding) : ViewHolder(binding.root) {
        fun bind(position: Int, message: Message?, nextMessage: Message?) {
            message?.body?.let { binding.message = SpannableText(handleUrlInText(it, position)) }
            binding.date = getDateLabelForMessage(itemView.context, position, message, nextMessage)
            binding.title = getTitle(message?.author)
            binding.profileUrl = message?.author?.photoUrl
            binding.timestamp = message?.formattedLastTouchTime()
            binding.executePendingBindings()

            // The row is measured again once the bound values are in place, as in the outgoing
            // text holder.
            binding.tvMessage.requestLayout()
        }
    }

    inner class OutgoingImageMessageViewHolder(val binding: ItemOutgoingImageMessageBinding) : ViewHolder(binding.root) {
        fun bind(position: Int, message: Message?, nextMessage: Message?) {
            binding.date = getDateLabelForMessage(itemView.context, position, message, nextMessage)
            // The image source is file.fileUrl, or file.source.original when fileUrl is null.
            binding.imageUrl = message?.file?.fileUrl ?: message?.file?.source?.original
            binding.timestamp = message?.formattedLastTouchTime()
            binding.status = message?.status
            binding.executePendingBindings()
        }
    }

    inner class IncomingImageMessageViewHolder(val binding: ItemIncomingImageMessageBinding) : ViewHolder(binding.root) {
        fun bind(position: Int, message: Message?, nextMessage: Message?) {
            binding.date = getDateLabelForMessage(itemView.context, position, message, nextMessage)
            // Incoming rows add the author's title and avatar, and this holder binds no status.
            binding.title = getTitle(message?.author)
            binding.profileUrl = message?.author?.photoUrl
            binding.imageUrl = message?.file?.fileUrl ?: message?.file?.source?.original
            binding.timestamp = message?.formattedLastTouchTime()
            binding.executePendingBindings()
        }
    }

    inner class OutgoingFileMessageViewHolder(val binding: ItemOutgoingFileMessageBinding) : ViewHolder(binding.root) {
        fun bind(position: Int, message: Message?, nextMessage: Message?) {
            binding.date = getDateLabelForMessage(itemView.context, position, message, nextMessage)
            // File rows show the name and mime type in place of a preview.
            binding.filename = message?.file?.name
            binding.mimeType = message?.file?.mime
            binding.timestamp = message?.formattedLastTouchTime()
            binding.status = message?.status
            binding.executePendingBindings()
        }
    }

    inner class IncomingFileMessageViewHolder(val binding: ItemIncomingFileMessageBinding) : ViewHolder(binding.root) {
        fun bind(position: Int, message: Message?, nextMessage: Message?) {
            binding.date = getDateLabelForMessage(itemView.context, position, message, nextMessage)
            // This incoming row also binds the author's title and avatar.
            binding.title = getTitle(message?.author)
            binding.profileUrl = message?.author?.photoUrl
            binding.filename = message?.file?.name
            binding.mimeType = message?.file?.mime
            binding.timestamp = message?.formattedLastTouchTime()
            binding.status = message?.status
            binding.executePendingBindings()
        }
    }

    private fun createOutgoingTextMessageViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): OutgoingTextMessageViewHolder {
        val binding = ItemOutgoingTextMessageBinding.inflate(layoutInflater, parent, false)
        val holder = OutgoingTextMessageViewHolder(binding)
        // Listeners are set once, when the holder is created, and read holder.adapterPosition at
        // tap time. A row moved by later inserts therefore reports its current position, not the
        // one it had when created. The !! makes creation fail if the layout lacks this view.
        holder.itemView.findViewById<MaterialTextView>(R.id.tv_outgoing_text_message)!!.setOnClickListener {
            viewModel.onMessageClick(holder.adapterPosition)
        }
        // The attention button reports the same click as the text itself.
        holder.itemView.findViewById<ImageButton>(R.id.btn_outgoing_text_message_attention)!!.setOnClickListener {
            viewModel.onMessageClick(holder.adapterPosition)
        }
        return holder
    }

    /**
     * A label is returned only at a date boundary. That is either the last row when nextPageUrl is
     * null, so no older page can follow, or a row whose nextMessage has a different formatted
     * date. For example, rows 4 and 5 on different days give row 4 a label, and the same day gives
     * null. The last row while more pages remain also gets null until the next page is fetched and
     * observeMessages rebinds it.
     */
    private fun getDateLabelForMessage(context: Context, position: Int, message: Message?, nextMessage: Message?): String? {
        var label: String? = null
        val today = context.getString(R.string.label_today)
        if (position == viewModel.messages.size - 1 && viewModel.nextPageUrl == null) {
            label = message?.formattedDate(today)
        } else if (nextMessage != null && nextMessage.formattedDate() != message?.formattedDate() && message != null) {
            label = message.formattedDate(today)
        }
        return label
    }

    private fun createIncomingTextMessageViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): IncomingTextMessageViewHolder {
        val binding = ItemIncomingTextMessageBinding.inflate(layoutInflater, parent, false)
        val holder = IncomingTextMessageViewHolder(binding)
        // The whole incoming text layout is the tap target, not only the text view.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_incoming_text_message)!!.setOnClickListener {
            viewModel.onMessageClick(holder.adapterPosition)
        }
        return holder
    }

    private fun createOutgoingImageMessageViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): OutgoingImageMessageViewHolder {
        val binding = ItemOutgoingImageMessageBinding.inflate(layoutInflater, parent, false)
        val holder = OutgoingImageMessageViewHolder(binding)
        // The outgoing image row and its attention button both report a plain message click.
        holder.itemView.findViewById<LinearLayout>(R.id.ll_outgoing_image_message)!!.setOnClickListener {
            viewModel.onMessageClick(holder.adapterPosition)
        }
        holder.itemView.findViewById<ImageButton>(R.id.btn_outgoing_image_message_attention)!!.setOnClickListener {
            viewModel.onMessageClick(holder.adapterPosition)
        }
        return holder
    }

    private fun createIncomingImageMessageViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): IncomingImageMessageViewHolder {
        val binding = ItemIncomingImageMessageBinding.inflate(layoutInflater, parent, false)
        val holder = IncomingImageMessageViewHolder(binding)
        // For incoming images only the picture itself responds to taps.
        holder.itemView.findViewById<ImageView>(R.id.iv_incoming_image)!!.setOnClickListener {
            viewModel.onMessageClick(holder.adapterPosition)
        }
        return holder
    }

    private fun createOutgoingFileMessageViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): OutgoingFileMessageViewHolder {
        val binding = ItemOutgoingFileMessageBinding.inflate(layoutInflater, parent, false)
        val holder = OutgoingFileMessageViewHolder(binding)
        holder.binding.llOutgoingFileMessage.setOnClickListener {
            viewModel.onMessageClick(holder.adapterPosition)
        }
        // Download taps go to onFileDownloadClick, apart from the row tap.
        holder.binding.btnDownload.setOnClickListener {
            viewModel.onFileDownloadClick(holder.adapterPosition)
        }
        return holder
    }

    private fun createIncomingFileMessageViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): IncomingFileMessageViewHolder {
        val binding = ItemIncomingFileMessageBinding.inflate(layoutInflater, parent, false)
        val holder = IncomingFileMessageViewHolder(binding)
        holder.binding.llIncomingFileMessage.setOnClickListener {
            viewModel.onMessageClick(holder.adapterPosition)
        }
        // The incoming file row splits taps the same way: the row reports a message click and the
        // button starts a download.
        holder.binding.btnDownload.setOnClickListener {
            viewModel.onFileDownloadClick(holder.adapterPosition)
        }
        return holder
    }

    /**
     * Collects every Patterns.WEB_URL match together with its start offset, then adds one
     * clickable span for each occurrence of each URL.
     */
    private fun handleUrlInText(message: String, position: Int): SpannableString {
        val spannable = SpannableString(message)
        val allUrls = ArrayList<String>()
        val allStarts = ArrayList<Int>()

        val m = Patterns.WEB_URL.matcher(message)

        while (m.find()) {
            val matchStart = m.start(0)
            val matchEnd = m.end(0)

            val url = message.substring(matchStart, matchEnd)
            allUrls.add(url)
            allStarts.add(matchStart)
        }
        // alreadyUsedUrl keeps a repeated URL from being spanned again when the loop reaches its
        // later matches.
        val alreadyUsedUrl = ArrayList<String>()
        var currentIndex = 0

        // A URL that occurs several times gets a span on each of its occurrences, handled once
        allUrls.forEachIndexed { index, url ->
            val occurences = Collections.frequency(allUrls, url)
            if (occurences > 1 && !alreadyUsedUrl.contains(url)) {
                alreadyUsedUrl.add(url)
                currentIndex = 0
                repeat(occurences) {
                    // Each search starts at currentIndex + it, which is past the previous hit, so
                    // successive occurrences are found in order. For example, in "a.com and a.com"
                    // the two rounds search from 0 and then from 1, finding 0 and then 10. That
                    // spans 0 to 5 and 10 to 15.
                    currentIndex = message.indexOf(url, startIndex = currentIndex + it)
                    setUrlSpannable(spannable, currentIndex, currentIndex + url.length, position, url)
                }
            } else
                if (!alreadyUsedUrl.contains(url)) {
                    // A URL that occurs once is spanned where it was matched.
                    setUrlSpannable(spannable, allStarts[index], allStarts[index] + url.length, position, url)
                }
        }
        return spannable
    }

    /**
     * The fourth argument is the exclusive end offset of the span, not a length. The click passes
     * the row's adapter position read when the click happens, or the position captured at bind
     * time when the row cannot be found.
     */
    private fun setUrlSpannable(spannable: SpannableString, startIndex: Int, length: Int, position: Int, url: String) {
        // Each span captures its url and the bind-time position, and it is used as the fallback if
        // the row cannot be located.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                viewModel.onMessageClick(currentPosition(widget, position), url)
            }

            override fun updateDrawState(ds: TextPaint) {
                // super sets the link color and turns on underlining. The color is then replaced
                // with science_blue, and the underline stays.
                super.updateDrawState(ds)

                ds.color = context.getColor(R.color.science_blue)
            }
        }, startIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun currentPosition(view: View, fallback: Int): Int {
        // The clicked widget sits somewhere inside the item layout, so the loop climbs through its
        // parents until it reaches the RecyclerView.
        var parent = view.parent
        while (parent != null && parent !is RecyclerView) parent = parent.parent
        // adapterPosition is NO_POSITION while the row has adapter updates that are not laid out
        // yet, for example right after notifyDataSetChanged. In that case the bind-time position
        // is used.
        return (parent as? RecyclerView)?.findContainingViewHolder(view)?.adapterPosition
            ?.takeIf { it != RecyclerView.NO_POSITION } ?: fallback
    }

    /**
     * The title is user_with_company_name, filled with the author's full name and a second part.
     * In a tenant session that part is the author's first role label. Otherwise, an author whose
     * first role label equals the tenant string gets the conversation tenant's operating_name, and
     * every other author gets their first role label.
     */
    private fun getTitle(author: User?): String = if (isTenant) {
        context.getString(R.string.user_with_company_name, author?.fullName, author?.roles?.get(0)?.label)
    } else {
        if (author?.roles?.get(0)?.label == context.getString(R.string.tenant)) {
            context.getString(R.string.user_with_company_name, author?.fullName, conversation.tenant?.company?.operating_name)
        } else {
            context.getString(R.string.user_with_company_name, author?.fullName, author?.roles?.get(0)?.label)
        }
    }
}
