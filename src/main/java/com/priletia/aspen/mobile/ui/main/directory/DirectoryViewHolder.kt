/*
 * Binds one directory row to either a company or a user, reusing the same view ids for both kinds.
 * Permission flags fixed per holder combine with each item's active state and company to decide
 * whether the edit and delete buttons show. Company rows load a circular image with Picasso into
 * the plain image view, while user rows show the profile view instead. Invited users take a
 * separate path that swaps the title, the icons and the row click.
 */
package com.priletia.aspen.mobile.ui.main.directory

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.views.ProfileImageView
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso

import javax.inject.Inject

class DirectoryViewHolder(
    private val view: View,
    private val canEdit: Boolean,
    private val canDelete: Boolean,
    private val canEditMy: Boolean = false,
    private val companyId: Int? = 0
) : RecyclerView.ViewHolder(view) {

    /**
     * Set by the init block through the app component, so it is ready before any bind call.
     */
    @Inject
    lateinit var picasso: Picasso

    /**
     * Injection runs in the constructor and casts the application context to App.
     */
    init {
        (view.context.applicationContext as App).component.injectInto(this)
    }

    fun bind(item: CompanyData, listener: DirectoryAdapterListener<CompanyData>) {
        view.findViewById<CustomTextView>(R.id.tv_title).text = item.companyName

        view.findViewById<ImageButton>(R.id.ib_edit).setOnClickListener { listener.onItemEdit(item) }
        view.findViewById<ImageButton>(R.id.ib_delete).setOnClickListener { listener.onItemDelete(item) }
        view.setOnClickListener { listener.onItemSelect(item) }

        view.findViewById<ProfileImageView>(R.id.piv_profile).setVisibleOrGone(false)
        view.findViewById<ImageView>(R.id.iv_image).setVisibleOrGone(true)
        // Edit shows if general edit is allowed, or if own-company edit is allowed and the item
        // matches this holder's companyId, and in both cases only when the item is active.
        // Example: canEdit false, canEditMy true, companyId 5 shows edit only for active company
        // 5.
        view.findViewById<ImageButton>(R.id.ib_edit).setVisibleOrGone((canEdit || (canEditMy && this.companyId == item.companyId)) && item.isActive())
        view.findViewById<ImageButton>(R.id.ib_delete).setVisibleOrGone(canDelete)


        // The placeholder covers both loading and a failed load, and the circle transform crops
        // whatever image arrives.
        picasso
            .load(item.imageUrl)
            .transform(CircleTransformation())
            .placeholder(R.drawable.ic_property_placeholder)
            .error(R.drawable.ic_property_placeholder)
            .into(view.findViewById<ImageView>(R.id.iv_image))
    }

    /**
     * The companyId argument, not the constructor property, limits edit rights for user rows.
     */
    fun bind(item: UserData, listener: DirectoryAdapterListener<UserData>, companyId: Int?, isAspenTeam: Boolean = false) {
        if (item.isInvited) {
            bindInvitedUser(item, listener)
            return
        }
        // Rows are recycled, and an invited-user bind may have swapped these icons for the resend
        // and cancel ones, so they are restored here.
        view.findViewById<ImageButton>(R.id.ib_edit).setImageResource(R.drawable.ic_edit)
        view.findViewById<ImageButton>(R.id.ib_delete).setImageResource(android.R.drawable.ic_menu_delete)

        view.findViewById<CustomTextView>(R.id.tv_title).text = item.fullName

        view.setOnClickListener { listener.onItemSelect(item) }
        view.findViewById<ImageButton>(R.id.ib_edit).setOnClickListener { listener.onItemEdit(item) }
        view.findViewById<ImageButton>(R.id.ib_delete).setOnClickListener { listener.onItemDelete(item) }

        // With canEdit and a companyId, edit shows only for active users of that company. With a
        // null companyId, any active user is editable. Without canEdit, the else branch hides
        // edit.
        if (this.canEdit && companyId != null) {
            view.findViewById<ImageButton>(R.id.ib_edit).setVisibleOrGone(item.company?.companyId == companyId && item.isActive())
        } else {
            view.findViewById<ImageButton>(R.id.ib_edit).setVisibleOrGone(this.canEdit && item.isActive())
        }
        // Delete is hidden for inactive users and for every row when isAspenTeam is true.
        view.findViewById<ImageButton>(R.id.ib_delete).setVisibleOrGone(canDelete && item.isActive() && !isAspenTeam)

        view.findViewById<ProfileImageView>(R.id.piv_profile).setVisibleOrGone(true)
        view.findViewById<ImageView>(R.id.iv_image).setVisibleOrGone(false)

        view.findViewById<ProfileImageView>(R.id.piv_profile).setUserData(item)
    }

    /**
     * Both buttons always show and keep the onItemEdit and onItemDelete callbacks, but with the
     * resend and cancel icons set below.
     */
    private fun bindInvitedUser(item: UserData, listener: DirectoryAdapterListener<UserData>) {
        view.findViewById<CustomTextView>(R.id.tv_title).text = item.email

        // Invited users can't be opened, so row clicks do nothing
        view.setOnClickListener {  }
        view.findViewById<ImageButton>(R.id.ib_edit).setOnClickListener { listener.onItemEdit(item) }
        view.findViewById<ImageButton>(R.id.ib_delete).setOnClickListener { listener.onItemDelete(item) }

        view.findViewById<ImageButton>(R.id.ib_edit).setVisibleOrGone(true)
        view.findViewById<ImageButton>(R.id.ib_delete).setVisibleOrGone(true)
        view.findViewById<ProfileImageView>(R.id.piv_profile).setVisibleOrGone(false)
        view.findViewById<ImageView>(R.id.iv_image).setVisibleOrGone(true)

        view.findViewById<ImageView>(R.id.iv_image).setImageResource(R.drawable.ic_invited_user)
        view.findViewById<ImageButton>(R.id.ib_edit).setImageResource(R.drawable.ic_resend_invitation)
        view.findViewById<ImageButton>(R.id.ib_delete).setImageResource(R.drawable.ic_cancel_invitation)
    }
}
