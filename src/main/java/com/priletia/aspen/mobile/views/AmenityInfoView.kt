/*
 * Renders one amenity info row: an icon tinted with the user's primary colour beside a title. Both
 * are given as resource ids.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.widget.LinearLayout

import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.preferences.UserPreferences

import javax.inject.Inject

import kotlinx.android.synthetic.main.view_amenity_info.view.*

class AmenityInfoView(context: Context) : LinearLayout(context) {

    @Inject
    lateinit var userPreferences: UserPreferences

    // Dependencies are injected before the layout is inflated, so userPreferences is ready when
    // setData runs.
    init {
        (context.applicationContext as App).component.injectInto(this)
        inflate(R.layout.view_amenity_info, true)
    }

    // drawable and title are resource ids, not loaded values. An id with no matching resource
    // makes the lookup throw Resources.NotFoundException.
    fun setData(drawable: Int, title: Int) {
        amenity_info_icon.setImageDrawable(context.resources.getDrawable(drawable, context.theme))
        amenity_info_icon.setAssetColor(userPreferences.primaryColor)
        amenity_info_title.text = resources.getText(title)
    }

}
