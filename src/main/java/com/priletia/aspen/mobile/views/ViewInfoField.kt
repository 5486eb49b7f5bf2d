/*
 * A labelled field view that inflates its own layout and, when built from XML, takes its title
 * from the first attribute of the view_info_field styleable; callers fill in the value text later
 * through setValue.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.views.configurations.CustomTextView

class ViewInfoField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    fun setValue(value: String?) {
            // Without a value text view in the layout the text is simply not shown.
            findViewById<CustomTextView>(R.id.tv_info_value)?.text = value
        }

    init {
        inflate(R.layout.view_info_field, true)

        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.view_info_field, 0, 0)

            // getString returns null when the attribute is not set in XML, so the title text ends
            // up empty.
            val title: String? = array.getString(0)
            findViewById<CustomTextView>(R.id.tv_info_title)?.text= title

            // A typed array must be recycled after it has been read.
            array.recycle()
        }


    }


}
