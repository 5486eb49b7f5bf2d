/*
 * Keeps a fixed prefix, taken from the layout attribute, at the start of a text field. When an
 * empty field gains focus, the prefix is inserted in the hint color, while anything typed after it
 * uses the text color. When the field loses focus with nothing beyond the prefix, it is cleared so
 * the hint shows again. The view watches its own text and restores the prefix whenever the text
 * gets shorter than it.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import com.priletia.aspen.mobile.R
import com.google.android.material.textfield.TextInputEditText

class PrefixEditText(context: Context, attrs: AttributeSet? = null) : TextInputEditText(context, attrs), TextWatcher {

    private var prefix = ""

    init {
        attrs?.let {
            // The default style attribute and resource are 0, so only values from the XML or the
            // theme are read; the recycle call below returns the TypedArray to its pool.
            val attributes = context.obtainStyledAttributes(it, R.styleable.prefix_edit_text, 0, 0)
            // first attribute of the styleable holds the prefix text
            prefix = (attributes.getString(0) as String?) ?: ""
            attributes.recycle()
        }
        setupViews()
    }

    private fun setupViews() {
        // Registering itself means afterTextChanged also runs for this class's own setText calls.
        this.addTextChangedListener(this)
        this.onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(view: View?, isFocussed: Boolean) {
                if (isFocussed) {
                    // Only an empty field gets the prefix, so text already typed is never
                    // overwritten.
                    if (text.toString().count() == 0) {
                        setText(getSpannableString(prefix))
                    }
                } else {
                    if (text.toString().count() <= prefix.length) {
                        setText("")
                    }
                }
            }

        }
    }

    fun isEmpty(): Boolean {
        // With the prefix "+1 " (length 3), the text "+1 " gives true and "+1 5" gives false.
        return text.toString().count() <= prefix.length
    }

    override fun afterTextChanged(s: Editable) {
        // put the prefix back when the user deletes into it
        if (this.hasFocus()) {
            var count = s.toString().count()
            if (count < prefix.length) {
                // This setText re-enters afterTextChanged, but the new length equals the prefix
                // length, so the branch is not taken again.
                setText(getSpannableString(prefix))
                count++
                setSelection(prefix.length)
            }
        }
    }

    private fun getSpannableString(value: String): SpannableString {
        // Text before pScheme gets the hint color and the rest gets the text color; when value is
        // just the prefix, the second span is empty.
        val pScheme = prefix.length
        val spTxt = SpannableString(value)
        spTxt.setSpan(
            ForegroundColorSpan(currentHintTextColor),
            0,
            pScheme,
            0
        )
        spTxt.setSpan(
            ForegroundColorSpan(currentTextColor),
            pScheme,
            spTxt.length,
            0
        )
        spTxt.setSpan(typeface, 0, spTxt.length, 0)
        spTxt.setSpan(textSize, 0, spTxt.length, 0)
        return spTxt
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

}
