/*
 * Shows notifications as rows of a paged RecyclerView list. The PaginationAdapter base gets row
 * and loading holders, and the item count, from the overrides here. onBindViewHolder hands each
 * row's Notification to the inner ViewHolder. setItems replaces the whole list and redraws every
 * row. Each row marks unread items, names the sender and sends clicks to the NotificationListener.
 */
package com.priletia.aspen.mobile.ui.main.notifications

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.Notification
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter
import kotlinx.android.synthetic.main.li_notification.view.*

class NotificationAdapter(private val context: Context?, private val myUserId: Int?, private val notificationListener: NotificationListener, val primaryColor: Int)
    : PaginationAdapter<NotificationAdapter.ViewHolder>() {

    // setItems assigns the caller's list reference directly.
    private var notifications: List<Notification> = mutableListOf()

    override fun getViewHolder(parent: ViewGroup) = ViewHolder(parent.inflate(R.layout.li_notification, false))

    override fun getLoadingViewHolder(loadingView: View) = ViewHolder(loadingView)

    override fun getCount() = notifications.size

    // position indexes notifications directly, so it must be below getCount().
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(myUserId, notifications[position])

    fun setItems(items: List<Notification>) {
        notifications = items
        // Rebinds every visible row and does no diffing.
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(myUserId: Int?, item: Notification?) {
            view.notification_type.text = item?.type
            view.notification_title.text = item?.title
            // Date and time are formatted separately and filled into R.string.date_time, e.g. "MMM
            // dd, yyyy" then "hh:mm a". With a null context the text is set to null.
            view.notification_date.text = context?.resources?.getString(R.string.date_time, item?.notificationCreatedAt?.serverDateFormatted(outputFormat = "MMM dd, yyyy"),
                    item?.notificationCreatedAt?.serverDateFormatted(outputFormat = "hh:mm a"))

            // The item may be null, and it is passed on to the listener unchanged.
            view.setOnClickListener { notificationListener.onNotificationClick(item) }

            // Unread notifications show the marker and a bold type label
            val isUnread = item?.readAt.isNullOrEmpty()
            view.notification_new.setVisibleOrGone(isUnread)
            view.notification_new.setAssetColor(primaryColor)
            // The title view's typeface is the base, and only the style changes. An empty readAt
            // such as "" counts as unread, just like null.
            view.notification_type.setTypeface(view.notification_title.typeface, if (isUnread) Typeface.BOLD else Typeface.NORMAL)

            if (item?.sentBy == null) {
                view.tv_sent_by.setVisibleOrGone(false)
            } else {
                view.tv_sent_by.setVisibleOrGone(true)
                // Compares nullable Ints, so a sender with a null id also matches a null myUserId.
                if (item.sentBy?.id == myUserId){
                    view.tv_sent_by.text = view.context.getString(R.string.sent_by_you)
                } else {
                    view.tv_sent_by.text = item.sentBy?.shortFullName
                }
            }
        }
    }

    // The click callback the hosting screen implements. It receives the bound item, which may be
    // null.
    interface NotificationListener {
        fun onNotificationClick(item: Notification?)
    }
}
