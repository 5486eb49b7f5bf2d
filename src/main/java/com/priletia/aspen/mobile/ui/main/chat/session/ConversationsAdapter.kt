/*
 * Backs a paged conversation list. setItems replaces every conversation and setUnreadCounter
 * replaces the unread counts; each call redraws all rows. bind joins the two by conversation id.
 * The loading row reuses ViewHolder around the view it is given.
 */
package com.priletia.aspen.mobile.ui.main.chat.session

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter
import kotlinx.android.synthetic.main.li_conversation.view.*
import rs.garvetor.chat.model.Conversation
import rs.garvetor.chat.model.MessageType
import rs.garvetor.chat.model.UnreadMessages

/**
 * Rows of the conversations list: the other side (tenant, else property), the last message and
 * its day, and the unread counter in the given colour.
 */
class ConversationsAdapter(
    private val context: Context?,
    private val color: Int,
    private val listener: ConversationsListener
) : PaginationAdapter<ConversationsAdapter.ViewHolder>() {

    /**
     * Starts empty until setItems runs.
     */
    private var items: List<Conversation> = listOf()
    /**
     * Null until the first counts arrive; every counter is hidden until then.
     */
    private var unreadMessages: UnreadMessages? = null

    override fun getCount(): Int = items.size

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent.inflate(R.layout.li_conversation, false))

    override fun getLoadingViewHolder(loadingView: View): ViewHolder = ViewHolder(loadingView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getOrNull leaves rows past the list, such as the loading row, unbound instead of
        // throwing.
        items.getOrNull(position)?.let { holder.bind(it) }
    }

    fun setItems(items: List<Conversation>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setUnreadCounter(unreadMessages: UnreadMessages) {
        this.unreadMessages = unreadMessages
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Conversation) {
            // The name falls back from the tenant, to the property name, to the conversation's own
            // name.
            view.tv_conversation_name.text = item.tenant?.fullName ?: item.property?.property_name ?: item.name
            // File messages show the file's name, else its filename; other messages show the body.
            // With no last message the text is null.
            view.tv_last_message.text = item.lastMesssage?.let {
                if (it.messageType == MessageType.FILE) it.file?.name ?: it.file?.filename else it.body
            }
            // The localized "today" label is passed for formatting; with a null context it is
            // null.
            view.tv_conversation_date.text = item.lastMesssage?.formattedDate(context?.getString(R.string.label_today))

            // Missing counts or a missing id give 0. For example, with counts {5: 3}, conversation
            // 5 shows "3" and every other counter is hidden.
            val unread = unreadMessages?.numbersMap?.get(item.id) ?: 0
            view.tv_unread_counter.text = unread.toString()
            // The counter badge is tinted with the colour given to the adapter.
            view.tv_unread_counter.backgroundTintList = ColorStateList.valueOf(color)
            view.tv_unread_counter.setVisibleOrGone(unread > 0)

            view.setOnClickListener { listener.onItemClick(item) }
        }
    }

    interface ConversationsListener {
        fun onItemClick(item: Conversation?)
    }
}
