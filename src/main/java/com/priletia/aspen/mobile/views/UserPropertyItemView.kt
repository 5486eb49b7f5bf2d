/*
 * Inflates a row that shows a property's name beside its photo, which an injected Picasso loads as
 * a circle; setData can be called again to refill the same row.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso
import javax.inject.Inject

class UserPropertyItemView(context: Context?) : LinearLayout(context) {

    @Inject
    lateinit var picasso: Picasso

    init {
        // Needs a non-null context whose application is App, or the cast throws before picasso is
        // set.
        inflate(R.layout.view_user_property_item, true)
        (context?.applicationContext as App).component.injectInto(this)
    }


    fun setData(propertyName: String?, propertyPhotoUrl: String?) {
        findViewById<CustomTextView>(R.id.tv_title).text = propertyName
        picasso.load(propertyPhotoUrl).transform(CircleTransformation())
            .into(findViewById<ImageView>(R.id.iv_image))
    }

}
