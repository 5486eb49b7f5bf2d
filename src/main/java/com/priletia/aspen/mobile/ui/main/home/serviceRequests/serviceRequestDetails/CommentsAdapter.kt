/*
 * Shows a paged list of service request comments. It gives `PaginationAdapter` holders inflated
 * from `li_comment`, a holder that wraps the loading view, and a count taken from the current
 * list. `setItems` swaps in a whole new list and redraws every row. Each row shows a header,
 * either the application name and logo or the author's name and photo, followed by the comment
 * text and its created date and time.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.model.CommentData
import com.priletia.aspen.mobile.ui.shared.BaseViewHolder
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso

class CommentsAdapter(val picasso: Picasso, val applicationName: String?) :
    PaginationAdapter<CommentsAdapter.ViewHolder>() {

    /**
     * This is null until `setItems` is called, and `getCount` then reports 0.
     */
    private var item: List<CommentData>? = null

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.li_comment, false))
    }

    override fun getLoadingViewHolder(loadingView: View): ViewHolder {
        return ViewHolder(loadingView)
    }

    override fun getCount(): Int {
        return item?.size ?: 0
    }

    /**
     * Positions at or past the list size, and null entries, leave the holder unbound. For example,
     * with 10 comments, position 10 binds nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        item?.let {
            if (it.size > position) {
                item?.get(position)?.let { list ->
                    holder.bind(list)
                }
            }
        }
    }

    /**
     * There is no diffing: every visible row is rebound after the swap.
     */
    fun setItems(items: List<CommentData>) {
        item = items
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : BaseViewHolder<CommentData>(view) {
        override fun bind(item: CommentData) {
            // Only a `botComment` value of exactly 1 shows the application header. Null or any
            // other value takes the user branch.
            if (item.botComment != null && item.botComment == 1) {
                view.findViewById<CustomTextView>(R.id.tv_user_name).text = applicationName
                // The logo is cropped to 150×150 before the circle transform, while user photos
                // use 100×100.
                picasso
                    .load(R.drawable.ic_application_logo)
                    .centerCrop()
                    .resize(150, 150)
                    .transform(CircleTransformation())
                    .into(view.findViewById<ImageView>(R.id.piv_profile))
            } else {
                view.findViewById<CustomTextView>(R.id.tv_user_name).text = item.user?.fullName
                // Without a photo URL any pending load is cancelled and the profile view is cleared.
                item.user?.photo?.fileUrl?.let {
                    picasso
                        .load(item.user?.photo?.fileUrl)
                        .centerCrop()
                        .resize(100, 100)
                        .transform(CircleTransformation())
                        .into(view.findViewById<ImageView>(R.id.piv_profile))
                } ?: run {
                    val profileView = view.findViewById<ImageView>(R.id.piv_profile)
                    // A recycled row may still have a load pending from an earlier comment.
                    // Cancelling it keeps that old photo from appearing after the view is cleared.
                    picasso.cancelRequest(profileView)
                    profileView.setImageDrawable(null)
                }
            }
            view.findViewById<CustomTextView>(R.id.tv_request_description).text = item.commentText
            // `createdAt` fills the `date_time` string twice: once as a date ("MMM dd, yyyy") and
            // once as a 12-hour time ("hh:mm a"). A null `createdAt` passes null for both.
            view.findViewById<CustomTextView>(R.id.tv_request_date).text = view.context.getString(
                R.string.date_time, item.createdAt?.serverDateFormatted(outputFormat = "MMM dd, yyyy"),
                item.createdAt?.serverDateFormatted(outputFormat = "hh:mm a"))
        }
    }
}
