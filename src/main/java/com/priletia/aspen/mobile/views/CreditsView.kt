/*
 * Shows a credits row with a title, an amount and an icon tinted with the primary colour, and
 * hides itself when there is nothing worth showing.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import javax.inject.Inject

class CreditsView(context: Context, attributes: AttributeSet) :
    FrameLayout(context, attributes) {

    @Inject
    lateinit var userPreferences: UserPreferences

    init {
        // Injection comes before inflation here because the icon tint below already reads
        // userPreferences.
        val app = context.applicationContext as App
        app.component.injectInto(this)
        inflate(R.layout.credits_view, true)
        findViewById<ImageView>(R.id.iv_credits).setAssetColor(userPreferences.primaryColor)
    }

    fun setData(title: String, cost: Int?, isAvailableCredits: Boolean = false) {
        findViewById<CustomTextView>(R.id.credits_title).text = title
        // A null cost leaves the amount text that was shown before in place.
        if (cost != null)
            findViewById<CustomTextView>(R.id.credits_amount).text = cost.toString()
        // && binds tighter than ||, so the flag is true for a nonzero cost or whenever
        // isAvailableCredits is set. For example, cost 0 with the flag false gives false, and cost
        // null with the flag true gives true.
        setVisibleOrGone(cost != null && cost != 0 || isAvailableCredits)
    }
}
