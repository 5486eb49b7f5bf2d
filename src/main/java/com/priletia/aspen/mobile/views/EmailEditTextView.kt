/*
 * Wraps a TextInputLayout email field that checks itself with a ZCValidator. The constructor
 * injects preferences, inflates the layout and registers a required rule followed by an
 * email-format rule on til_email, and failures from these rules are shown in the preferences'
 * error colour. validate runs the registered rules, showError displays an outside message in the
 * same way, and clear empties the field.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleEmail
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.view_email_edit_text.view.til_email

import javax.inject.Inject

class EmailEditTextView : FrameLayout {

    @Inject
    lateinit var userPreferences: UserPreferences

    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        (context.applicationContext as App).component.injectInto(this)
        // Inflation has to happen before register, because til_email is looked up in the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_email_edit_text, this, true)
        validator.register(
            til_email,
            arrayListOf(
                ZCRuleRequired(context.getString(R.string.email_field_is_required)),
                ZCRuleEmail(context.getString(R.string.email_field_is_invalid))
            )
        ) {
            // Only the first failure message is shown, or null if the list is empty.
            til_email.showError(it.firstOrNull(), userPreferences.errorColor)
        }
    }

    fun validate() = validator.validateAllWithCompletion()

    fun clear() {
        // Setting null empties the text, and dropping focus leaves the field idle.
        til_email.editText?.setText(null)
        til_email.editText?.clearFocus()
    }

    fun showError(error: String) {
        til_email.showError(error, userPreferences.errorColor)
    }
}
