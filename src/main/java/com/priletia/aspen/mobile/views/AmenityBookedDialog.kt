/*
 * Shows a confirmation overlay after an amenity is booked, tinted with the user's primary colour
 * and offering an add-to-calendar checkbox. Callers fill the overlay and reveal it through
 * setData. Pressing OK hides the overlay and passes the checkbox state to the optional listener.
 * hideDialog hides the overlay without notifying anyone.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.preferences.UserPreferences

import javax.inject.Inject

import kotlinx.android.synthetic.main.dialog_amenity_booked.view.*

class AmenityBookedDialog(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {

    @Inject
    lateinit var userPreferences: UserPreferences

    // Injection runs before setData can read userPreferences. The application context must be an
    // App, or the cast throws.
    init {
        (context.applicationContext as App).component.injectInto(this)
        inflate(R.layout.dialog_amenity_booked, true)
    }

    fun setData(isCheckedAddAmenityToCalendar: Boolean?,
                title: String?,
                subtitle: String?,
                onListener: AppDialogListener?= null) {
        iv_done.setAssetColor(userPreferences.primaryColor)
        val list = ColorStateList.valueOf(userPreferences.primaryColor)
        cb_add_to_calendar.buttonTintList = list
        context?.getColor(R.color.dark_text)?.let {
            cb_add_to_calendar.setTextColor(it)
        }
        // A null flag leaves the box unchecked, the same as false.
        cb_add_to_calendar.isChecked = isCheckedAddAmenityToCalendar == true
        tv_title.text = title
        tv_subtitle.text = subtitle
        // The subtitle is collapsed when it is null or has no characters.
        tv_subtitle.setVisibleOrGone(subtitle != null && subtitle.isNotEmpty())
        btn_ok.setOnClickListener {
            // The view hides itself before the callback, so the listener runs with the dialog
            // already gone.
            visibility = View.GONE
            onListener?.onAppDialogConfirm(cb_add_to_calendar.isChecked)
        }
        // Visibility is set last, so the dialog appears only after every field is filled.
        visibility = View.VISIBLE
    }

    fun hideDialog() {
        visibility = View.GONE
    }

    interface AppDialogListener {
        fun onAppDialogCancel()
        fun onAppDialogConfirm(checked: Boolean)
    }

}
