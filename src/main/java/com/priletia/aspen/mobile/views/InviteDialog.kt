/*
 * Shows an email-invite form inside the layout and hides itself again when the user confirms or
 * cancels. The init block sets up validation of the email field once. Each setData call then
 * resets the field, fills in the title and button text, replaces both click handlers and makes the
 * view visible. A confirm passes the email to the listener only when every registered rule passes.
 */
package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleEmail
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.dialog_invite.view.*
import javax.inject.Inject

class InviteDialog(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {

    @Inject
    lateinit var userPreferences: UserPreferences

    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    init {
        // Inflation must come first so the synthetic view references exist. Injection must come
        // before userPreferences is read for colours below.
        inflate(R.layout.dialog_invite, true)
        (context.applicationContext as App).component.injectInto(this)

        iv_close.setAssetColor(userPreferences.primaryColor)

        validator.register(
                til_email,
                arrayListOf(
                        ZCRuleRequired(context.getString(R.string.email_field_is_required)),
                        ZCRuleEmail(context.getString(R.string.email_field_is_invalid))
                )
        ) {
            // The callback gets the list of failing messages and shows only the first one, or null
            // when the list is empty.
            til_email.showError(it.firstOrNull(), userPreferences.errorColor)
        }
    }

    /**
     * Resolves both string resources and hands off to the String overload, so the two behave the
     * same.
     */
    fun setData(title: Int, buttonText: Int, onListener: InviteDialogListener? = null) {
        setData(resources.getString(title), resources.getString(buttonText), onListener)
    }

    fun setData(title: String, buttonText: String, onListener: InviteDialogListener? = null) {
        // Clears any earlier input so a reopened dialog starts empty.
        et_email.setText("")
        tv_title.text = title

        btn_ok.text = buttonText
        // Each call replaces both handlers, so only the most recent listener is notified.
        btn_ok.setOnClickListener {
            // When validation fails the dialog stays visible, and the error display comes from the
            // callback registered in init.
            if (validator.validateAllWithCompletion()) {
                onListener?.onInviteDialogConfirm(et_email.text.toString())
                visibility = View.GONE
            }
        }
        iv_close.setOnClickListener {
            onListener?.onInviteDialogCancel()
            visibility = View.GONE
        }
        visibility = View.VISIBLE
    }

    /**
     * Hides without calling the listener, unlike the close icon.
     */
    fun hideDialog() {
        visibility = View.GONE
    }

    interface InviteDialogListener {
        fun onInviteDialogConfirm(email: String)
        fun onInviteDialogCancel()
    }
}
