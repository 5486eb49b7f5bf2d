/*
 * Shows a list of attachments, each row with its file name and a download button that hands the
 * row's item to the AttachmentListener passed in at construction. The whole list is replaced
 * through setItems, which redraws every row.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.Attachment
import kotlinx.android.synthetic.main.li_attachment.view.*

class AttachmentsAdapter(val context: Context?, internal val attachmentListener: AttachmentListener) : RecyclerView.Adapter<AttachmentsAdapter.ViewHolder>() {
    // Null means an empty list: getItemCount then returns 0, so no row is bound.
    private var attachments: List<Attachment>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.li_attachment, false))
    }

    override fun getItemCount(): Int {
        return attachments?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(attachments?.get(position))
    }

    fun setItems(items : List<Attachment>?) {
        this.attachments = items
        // Every row is rebound, because the list is replaced as a whole rather than diffed.
        notifyDataSetChanged()
    }


    interface AttachmentListener {
        fun onClickAttachment(item : Attachment?)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Attachment?) {
            view.tv_name.text = item?.fileName
            // The listener receives the bound item itself, which may be null when the list holds
            // nulls.
            view.tv_button_download.setOnClickListener { attachmentListener.onClickAttachment(item) }
        }

    }
}
