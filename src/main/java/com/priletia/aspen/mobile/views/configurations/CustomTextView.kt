/*
 * Styles a text view at inflation from three layout attributes and the injected user preferences.
 * The constructor injects the preferences, then reads a color code and the bold and underline
 * flags. It then calls setupView, which sets the typeface, text color and underline in that order.
 * The fields are private and setupView is called only from the constructor, so the style is fixed
 * once the view is built.
 */
package com.priletia.aspen.mobile.views.configurations

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.preferences.UserPreferences
import javax.inject.Inject

class CustomTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    @Inject
    lateinit var userPreferences: UserPreferences

    private var configurationColor = "1"
    private var isUnderline = false
    private var isBold = false

    init {
        (context.applicationContext as App).component.injectInto(this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView, 0, 0)
        // A missing attribute yields null, which toString turns into "null", and that code later
        // selects the dark text color.
        configurationColor = (typedArray.getString(0) as String?).toString()
        // The indexes are positions within R.styleable.CustomTextView: underline is read at 2 and
        // bold at 1, so reordering that declaration changes what each read picks up.
        isUnderline = typedArray.getBoolean(2, false)
        isBold = typedArray.getBoolean(1, false)
        typedArray.recycle()
        setupView()
    }

    private fun setupView() {
        // A null font preference and any unrecognized name both end on Roboto.
        userPreferences.font?.let {
            when (it) {
                "OpenSans" -> {
                    typeface = ResourcesCompat.getFont(context, R.font.open_sans)
                }
                "Roboto" -> {
                    typeface = ResourcesCompat.getFont(context, R.font.roboto)
                }
                "Texta" -> {
                    // falls back to Roboto
                    typeface = ResourcesCompat.getFont(context, R.font.roboto)
                }
                "Montserrat" -> {
                    typeface = ResourcesCompat.getFont(context, R.font.montserrat)
                }
                else -> {
                    typeface = ResourcesCompat.getFont(context, R.font.roboto)
                }
            }
        } ?: kotlin.run {
            typeface = ResourcesCompat.getFont(context, R.font.roboto)
        }
        // Bold replaces whichever font was chosen above with Roboto Bold, so a bold view ignores
        // the preferred font.
        if (isBold) {
            typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
        }
        typeface = typeface

        // Codes "1", "5" and "6" follow the user's theme colors, and "2" to "4" use fixed
        // resources. Any other code, including the "null" from a missing attribute, gets dark
        // text.
        when (configurationColor) {
            "1" -> setTextColor(userPreferences.primaryColor)
            "2" -> setTextColor(context.getColor(R.color.light_text))
            "3" -> setTextColor(context.getColor(R.color.extra_light_text))
            "4" -> setTextColor(resources.getColor(R.color.app_white))
            "5" -> setTextColor(userPreferences.errorColor)
            "6" -> setTextColor(userPreferences.getSuccessColor())
            else -> {
                setTextColor(context.getColor(R.color.dark_text))
            }
        }
        if (isUnderline) {
            // OR-ing the flag keeps any paint flags that are already set.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }
}
