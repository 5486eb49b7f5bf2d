/*
 * Builds an AppCompat button whose background and text color come from the injected user
 * preferences and one layout attribute. The constructor injects the preferences, reads the
 * attribute into level, then calls setupView. setupView picks either a bordered or a filled ripple
 * background. Both backgrounds share one color selector that switches to the pressed color in the
 * pressed, focused or activated state.
 */
package com.priletia.aspen.mobile.views.configurations

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.preferences.UserPreferences
import javax.inject.Inject

class CustomButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    @Inject
    lateinit var userPreferences: UserPreferences
    // "1" draws a bordered button, any other level a filled one
    var level = "1"

    /**
     * Injection has to come first because setupView reads userPreferences, and reading a lateinit
     * field before it is set throws.
     */
    init {
        (context.applicationContext as App).component.injectInto(this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton, 0, 0)
        // A missing attribute yields null, which toString turns into the text "null", so such a
        // button falls to the filled style, not the default "1". Setting level later does not
        // restyle the view, since setupView is called only here.
        level = (typedArray.getString(0) as String?).toString()
        typedArray.recycle()
        setupView()
    }

    private fun setupView() {
        when (level) {
            "1" -> {
                // The ripple's resting layer is the white bordered shape, and the ripple itself
                // flashes app_gray when pressed.
                background = getPressedColorRippleBorderDrawable(
                    userPreferences.primaryColor,
                    resources.getColor(R.color.app_gray)
                )
                setTextColor(userPreferences.primaryColor)
            }
            else -> {
                // The ripple's resting layer is a flat fill of the primary color, so white text
                // stays readable on it.
                background = getPressedColorRippleDrawable(
                    userPreferences.primaryColor,
                    resources.getColor(R.color.app_white)
                )
                setTextColor(resources.getColor(R.color.app_white))
            }
        }
    }

    private fun getPressedColorRippleDrawable(
        normalColor: Int,
        pressedColor: Int
    ): RippleDrawable {
        return RippleDrawable(
            getPressedColorSelector(normalColor, pressedColor),
            ColorDrawable(normalColor), null
        )
    }

    private fun getPressedColorRippleBorderDrawable(
        normalColor: Int,
        pressedColor: Int
    ): RippleDrawable {
        return RippleDrawable(
            getPressedColorSelector(normalColor, pressedColor),
            getBorderDrawable(normalColor), null
        )
    }

    private fun getBorderDrawable(color: Int): Drawable {
        val drawable = GradientDrawable()
        // The stroke width is given in pixels, not dp, so the border's visible thickness depends
        // on screen density.
        drawable.setStroke(2, color)
        drawable.setColor(Color.WHITE)
        return drawable
    }

    private fun getPressedColorSelector(
        normalColor: Int,
        pressedColor: Int
    ): ColorStateList {
        // States are matched in order and the first satisfied set wins. The empty set matches
        // every state, so it must stay last or it would hide the entries above it. For example, a
        // pressed button gets pressedColor, while an idle one falls through to normalColor.
        return ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_activated),
                intArrayOf()
            ),
            intArrayOf(
                pressedColor,
                pressedColor,
                pressedColor,
                normalColor
            )
        )
    }
}
