/*
 * A list row that shows a property name in a text field and passes taps on its remove button,
 * together with the row and its id, to a listener.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.google.android.material.textfield.TextInputEditText

class RemovePropertyItemView(context: Context) : LinearLayout(context) {

    init {
        inflate(R.layout.view_remove_property, true)
    }

    fun setData(propertyName: String?, propertyId: Int?, listener: RemovePropertyClickListener) {
        findViewById<TextInputEditText>(R.id.et_property).setText(propertyName)
        // Each call replaces the earlier click listener; the id, possibly null, is passed on
        // unchanged.
        findViewById<ImageView>(R.id.remove_property_button).setOnClickListener { listener.onClickRemove(this, propertyId) }
    }

    /**
     * The row itself is handed back, so the caller can remove that exact view.
     */
    interface RemovePropertyClickListener {
        fun onClickRemove(propertyView: RemovePropertyItemView, propertyId: Int?)
    }

}
