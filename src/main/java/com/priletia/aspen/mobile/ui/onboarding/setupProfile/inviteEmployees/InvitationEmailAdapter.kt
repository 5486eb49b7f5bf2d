/*
 * Lists the email addresses to invite as RecyclerView rows, each with a remove button. Rows come
 * in through addItem. A tap on remove deletes the row and then tells the listener, so the owner
 * can drop the address from its own list. Addresses that failed arrive through setErrors and are
 * drawn in the error color.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.views.configurations.CustomTextView

class InvitationEmailAdapter(val listener: InvitationEmailListener, val context: Context?, val primaryColor: Int, val errorColor: Int) :
    RecyclerView.Adapter<InvitationEmailAdapter.ViewHolder>() {
    var emails = ArrayList<String>()
    /**
     * Holds row positions, not addresses, to draw in the error color. It is cleared on every
     * removal because the positions after a removed row shift down by one.
     */
    var emailsErrors = arrayListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.li_confirm_email, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = emails.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(emails[position], position)
    }

    fun addItem(item: String) {
        emails.add(item)
        notifyDataSetChanged()
    }

    fun removeItem(item: String) {
        emails.remove(item)
        emailsErrors.clear()
        notifyDataSetChanged()
    }

    fun getItems() = emails

    /**
     * Each failing address is matched against every row. With emails [a, b, c] and errorEmails
     * [c], the list becomes [2]. An address listed twice marks both of its rows.
     */
    fun setErrors(errorEmails: ArrayList<String>) {
        emailsErrors.clear()
        for (email in errorEmails) {
            emails.forEachIndexed { index, value ->
                if (email == value) emailsErrors.add(index)
            }
        }
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: String, position: Int) {
            view.findViewById<CustomTextView>(R.id.confirm_email_text).text = item
            view.findViewById<ImageView>(R.id.email_avatar).setAssetColor(primaryColor)
            view.findViewById<ImageView>(R.id.confirm_email_remove).setOnClickListener {
                removeItem(item)
                listener.onRemoveEmail(item)
            }

            // Both branches set the color because a recycled row may still carry the error color
            // from an earlier position.
            if (emailsErrors.contains(position)) {
                view.findViewById<CustomTextView>(R.id.confirm_email_text).setTextColor(errorColor)
            } else {
                view.findViewById<CustomTextView>(R.id.confirm_email_text).setTextColor(view.context.getColor(R.color.app_text_gray))
            }
        }
    }

    interface InvitationEmailListener {
        fun onRemoveEmail(email: String)
    }
}
