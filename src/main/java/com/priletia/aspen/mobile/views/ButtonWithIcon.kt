/*
 * Shows an icon beside a title, styled from XML attributes and coloured with the user's stored
 * primary or error colour. The constructor injects preferences, inflates the layout, applies the
 * attributes when any were given, then forces horizontal orientation.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.preferences.UserPreferences
import kotlinx.android.synthetic.main.view_button_with_icon.view.*
import javax.inject.Inject

class ButtonWithIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @Inject
    lateinit var userPreferences: UserPreferences

    init {
        (context.applicationContext as App).component.injectInto(this)

        inflate(R.layout.view_button_with_icon, true)

        if (attrs != null) {
            // Attributes are read by their index in R.styleable.view_button_with_icon
            val ta = context.obtainStyledAttributes(attrs, R.styleable.view_button_with_icon, 0, 0)

            // Defaults are the ic_profile icon and the bounds_l dimension; index 1 holds a
            // dimension resource id that is converted to pixels, not a raw size.
            val iconDrawable = resources.getDrawable(ta.getResourceId(0, R.drawable.ic_profile), context.theme)
            val titlePadding = resources.getDimensionPixelSize(ta.getResourceId(1, R.dimen.bounds_l))
            val title = ta.getString(3)
            val hasError = ta.getBoolean(2, false)
            val colorTextStype = ta.getString(4)


            iv_icon.setImageDrawable(iconDrawable)

            // An error colours both icon and title; otherwise the title takes the primary colour
            // only when colorTextStype is "primary", and keeps the layout's text colour in every
            // other case.
            if (hasError) {
                iv_icon.setAssetColor(userPreferences.errorColor)
                tv_title.setTextColor(userPreferences.errorColor)
            } else {
                iv_icon.setAssetColor(userPreferences.primaryColor)
                if (colorTextStype == "primary") {
                    tv_title.setTextColor(userPreferences.primaryColor)
                }
            }

            // The overlay icon shows only for that exact title; a missing title compares unequal
            // and hides it.
            iv_icon_over.setVisibleOrGone(title.equals("Invite Employees"))

            tv_title.text = title

            tv_title.setPadding(titlePadding, 0, 0, 0)

            // Recycled only after every read, since the typed array can't be used afterwards.
            ta.recycle()
        }

        setOrientation(HORIZONTAL)
    }
}
