/*
 * Shows pending invites as rows of a paginated RecyclerView list and forwards each row's approve
 * and delete taps to a listener. setItems replaces the backing list and forces a full rebind;
 * getCount and onBindViewHolder both read that same list. Each holder injects its own
 * UserPreferences at construction so bind can tint the approve button.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.users

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.model.InvitesData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter
import com.priletia.aspen.mobile.views.ProfileImageView
import com.priletia.aspen.mobile.views.configurations.CustomTextView

import javax.inject.Inject

class InvitesAdapter(private val listener: InvitesAdapterListener) :
    PaginationAdapter<InvitesAdapter.ViewHolder>() {
    /**
     * Null until setItems is first called, so getCount reports 0 before then.
     */
    private var item: List<InvitesData>? = null

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.li_user, false))
    }

    /**
     * The loading view gets the same holder type, so the injection in its init also runs for it.
     */
    override fun getLoadingViewHolder(loadingView: View): ViewHolder {
        return ViewHolder(loadingView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Skips positions at or past the list size: with 3 items, position 3 returns without
        // binding.
        if (item == null || item!!.size <= position || item == null) {
            return
        }
        val data = item!![position]
        holder.bind(data, listener)
    }

    override fun getCount(): Int {
        return if (item != null) item!!.size else 0
    }

    fun setItems(items: List<InvitesData>) {
        // Stores the caller's list reference as given.
        item = items
        notifyDataSetChanged()
    }

    class ViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {

        @Inject
        lateinit var userPreferences: UserPreferences

        /**
         * Injection runs before any bind, so userPreferences is set when bind reads primaryColor;
         * this cast requires the application to be App.
         */
        init {
            (itemView.context.applicationContext as App).component.injectInto(this)
        }

        /**
         * Click listeners are set on every bind, so a recycled row reports its current item rather
         * than an earlier one.
         */
        fun bind(item: InvitesData, listener: InvitesAdapterListener) {
            val button = view.findViewById<ImageButton>(R.id.ib_approve)
            button.setAssetColor(userPreferences.primaryColor)

            val fullname = view.findViewById<CustomTextView>(R.id.tv_full_name)
            fullname.text = item.fullName

            val email = view.findViewById<CustomTextView>(R.id.tv_email)
            email.text = item.email

            val profileImage = view.findViewById<ProfileImageView>(R.id.piv_profile)
            profileImage.setInitials(item.initials)

            view.findViewById<ImageButton>(R.id.ib_delete).setOnClickListener {
                listener.onCancel(item)
            }

            view.findViewById<ImageButton>(R.id.ib_approve).setOnClickListener {
                listener.onApprove(item)
            }
        }
    }

    interface InvitesAdapterListener {
        fun onCancel(user: InvitesData)

        fun onApprove(user: InvitesData)
    }


}
