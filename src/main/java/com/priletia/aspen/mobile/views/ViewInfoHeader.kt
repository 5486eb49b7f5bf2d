/*
 * A header row that shows an image, a title and a subtitle for a user, a company or a bare title,
 * with an option icon that opens a popup menu and passes each choice to a ViewInfoHeaderListener.
 * Inflation and dependency injection both run in init, so picasso and userPreferences are ready
 * before any set call. setOptions controls whether the icon is visible, and the set variants fill
 * in the content and arm the menu through setupMenu. The popup is rebuilt on each click and reads
 * canEdit, canDelete and listener as they are at that moment.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.PopupMenu
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.formattedValue
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.utils.MiscUtilities
import com.priletia.aspen.mobile.utils.enums.RoleType
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso
import javax.inject.Inject

class ViewInfoHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var picasso: Picasso

    /**
     * These two flags are written only by setOptions and read when the popup opens, so a change
     * takes effect on the next click.
     */
    private var canEdit = false
    private var canDelete = false

    private var listener: ViewInfoHeaderListener? = null

    fun setListener(listener: ViewInfoHeaderListener?) {
        this.listener = listener
    }
    /**
     * init sets this to true, and set(UserData) clears it for some roles. Only setOptions reads
     * it, so it hides the icon only when setOptions is called after that set.
     */
    private var showMenu = false

    init {
        inflate(R.layout.view_info_header, true)

        (context.applicationContext as App).component.injectInto(this)
        showMenu = true
    }

    fun setOptions(hasEdit: Boolean, hasDelete: Boolean) {
        this.canDelete = hasDelete
        this.canEdit = hasEdit

        // The icon is shown when at least one action is allowed and the menu is permitted. For
        // example, hasEdit=false, hasDelete=true and showMenu=true make it visible, while
        // showMenu=false hides it either way.
        findViewById<ImageView>(R.id.iv_option)?.setVisibleOrGone((canDelete || canEdit) && showMenu)
    }

    /**
     * The email variant shows the address as the subtitle and hides the option icon without arming
     * the menu.
     */
    fun set(userData: UserData,  changeEmail: Boolean) {
        findViewById<ImageView>(R.id.iv_property)?.visibility = View.GONE
        findViewById<ProfileImageView>(R.id.piv_profile)?.setUserData(userData)
        findViewById<CustomTextView>(R.id.tv_title)?.text = userData.fullName.formattedValue(context)
        findViewById<CustomTextView>(R.id.tv_subtitle)?.text = userData.email
        findViewById<ImageView>(R.id.iv_option)?.setVisibility(View.GONE)
    }

    fun set(userData: UserData) {
        findViewById<ImageView>(R.id.iv_property)?.visibility = View.GONE
        findViewById<ProfileImageView>(R.id.piv_profile)?.setUserData(userData)
        findViewById<CustomTextView>(R.id.tv_title)?.text = userData.fullName.formattedValue(context)
        findViewById<CustomTextView>(R.id.tv_subtitle)?.text = userData.company?.companyName.formattedValue(context)

        // An inactive user gets a menu that offers only activation; an active user gets edit,
        // deactivate and delete.
        setupMenu(!userData.isActive())

        // role must be non-null here, or !! throws. This line only changes showMenu, so an icon
        // that is already visible stays visible until setOptions runs again.
        if (userData.role!!.value == RoleType.TabletUser.value || userData.role!!.value == RoleType.TenantServicesAdmin.value)
            showMenu = false
    }

    fun set(companyData: CompanyData) {
        findViewById<ProfileImageView>(R.id.piv_profile)?.visibility = View.GONE

        // The company image is loaded as a circle, and the placeholder is shown while it loads and
        // if loading fails.
        picasso.load(companyData.imageUrl)
                .transform(CircleTransformation())
                .placeholder(R.drawable.ic_property_placeholder)
                .error(R.drawable.ic_property_placeholder)
                .into(findViewById<ImageView>(R.id.iv_property))

        findViewById<CustomTextView>(R.id.tv_title)?.text = companyData.companyName.formattedValue(context)

        findViewById<CustomTextView>(R.id.tv_subtitle)?.text = companyData.website.formattedValue(context)
        // Tapping the subtitle passes this companyData to the listener, and nothing happens when
        // no listener is set.
        findViewById<CustomTextView>(R.id.tv_subtitle)?.setOnClickListener {
            listener?.onWebSite(companyData)
        }

        setupMenu(!companyData.isActive())
    }

    /**
     * Title-only mode hides the subtitle and the option icon but leaves the property image as it
     * was.
     */
    fun set(title: String) {
        findViewById<ProfileImageView>(R.id.piv_profile)?.visibility = View.GONE
        findViewById<CustomTextView>(R.id.tv_title)?.text = title
        findViewById<CustomTextView>(R.id.tv_subtitle)?.setVisibleOrGone(false)
        findViewById<ImageView>(R.id.iv_option)?.setVisibleOrGone(false)
    }

    /**
     * activateMode is true for inactive entries. Each click inflates company_popup_menu again, so
     * items hidden on an earlier click do not carry over.
     */
    private fun setupMenu(activateMode: Boolean) {
        findViewById<ImageView>(R.id.iv_option)?.setOnClickListener { view ->
            val popupMenu = PopupMenu(view.context, view)
            popupMenu.menuInflater.inflate(R.menu.company_popup_menu, popupMenu.menu)

            // Inactive entries only offer activation
            if (activateMode) {
                MiscUtilities.setupMenuItem(popupMenu.menu, R.id.mi_activate, resources.getColor(R.color.app_black, context?.theme))
                MiscUtilities.getMenuItem(popupMenu.menu, R.id.mi_edit).isVisible = false
                MiscUtilities.getMenuItem(popupMenu.menu, R.id.mi_deactivate).isVisible = false
                MiscUtilities.getMenuItem(popupMenu.menu, R.id.mi_delete).isVisible = false
            } else {
                MiscUtilities.setupMenuItem(popupMenu.menu, R.id.mi_edit, resources.getColor(R.color.app_black, context?.theme))
                // The destructive entries use the error color from user preferences.
                MiscUtilities.setupMenuItem(popupMenu.menu, R.id.mi_deactivate, userPreferences.errorColor)
                MiscUtilities.setupMenuItem(popupMenu.menu, R.id.mi_delete, userPreferences.errorColor)

                MiscUtilities.getMenuItem(popupMenu.menu, R.id.mi_activate).isVisible = false
                // Edit follows canEdit, and both deactivate and delete follow canDelete.
                MiscUtilities.getMenuItem(popupMenu.menu, R.id.mi_edit).isVisible = canEdit
                MiscUtilities.getMenuItem(popupMenu.menu, R.id.mi_deactivate).isVisible = canDelete
                MiscUtilities.getMenuItem(popupMenu.menu, R.id.mi_delete).isVisible = canDelete
            }

            // Each choice is forwarded only if a listener is set. Returning true marks the click
            // as handled, even for an unknown id.
            popupMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.mi_activate -> if (listener != null)
                        listener!!.activate()
                    R.id.mi_edit -> if (listener != null)
                        listener!!.edit()
                    R.id.mi_deactivate -> if (listener != null)
                        listener!!.deactivate()
                    R.id.mi_delete -> if (listener != null)
                        listener!!.delete()
                }
                true
            }

            popupMenu.show()
        }
    }

    /**
     * onWebSite is called when the subtitle is tapped; the other four methods match the popup
     * entries.
     */
    interface ViewInfoHeaderListener {
        fun onWebSite(property: CompanyData)
        fun activate()
        fun edit()
        fun deactivate()
        fun delete()
    }
}
