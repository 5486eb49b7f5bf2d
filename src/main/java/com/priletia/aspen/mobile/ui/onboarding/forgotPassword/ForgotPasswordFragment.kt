/*
 * Collects an email, checks it with required and email-format rules, and asks the view model to
 * request a password reset. The view model's state LiveData drives the progress indicator,
 * keyboard hiding, an error toast and an info dialog about the reset code. Closing that dialog
 * either way opens the reset-password screen with the typed email as its argument. Injection runs
 * in onViewCreated before setupView because the validator's error callback reads the lateinit
 * userPreferences.
 */
package com.priletia.aspen.mobile.ui.onboarding.forgotPassword

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleEmail
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppDialog
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_forgot_password.*
import javax.inject.Inject

class ForgotPasswordFragment : BaseFragment(), AppDialog.AppDialogListener {
    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var viewModel: ForgotPasswordViewModel

    /**
     * Holds the last FINISHED state already shown. LiveData redelivers its latest value when the
     * view is recreated, for example on returning from the back stack. This field outlives the
     * view, so the identity check stops the dialog from reopening. A new request posts a new state
     * object, so it still shows again.
     */
    private var shownFinishedState: Any? = null

    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()

    override fun getLayout() = R.layout.fragment_forgot_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        component.injectInto(this)
        initViewModel()
        setupView()
    }

    private fun setupView() {
        // Each validation reports its errors to the callback, which shows the first message on the
        // email layout, or null when the list is empty.
        validator.register(
            til_email,
            arrayListOf(
                ZCRuleRequired(getString(R.string.email_field_is_required)),
                ZCRuleEmail(getString(R.string.email_field_is_invalid))
            )
        ) { errors ->
            til_email.showError(errors.firstOrNull(), userPreferences.errorColor)
        }

        tv_back_to_login.setOnClickListener { findNavController().popBackStack() }
        btn_reset.setOnClickListener {
            // The request is sent only when every registered field passes, so an empty or
            // malformed email never reaches the view model.
            if (validator.validateAllWithCompletion()) viewModel.forgotPassword(et_email.text.toString())
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ForgotPasswordViewModel::class.java)

        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // is not stacked on recreation.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    if (state !== shownFinishedState) {
                        shownFinishedState = state
                        showResetCodeDialog()
                    }
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
                ViewModelStateType.READY -> {
                    showProgress(false)
                }
                else -> {}
            }
        })
    }

    private fun showResetCodeDialog() {
        showInfoDialog(
            AppDialog.AppDialogType.INFO,
            getString(R.string.password_reset_code),
            getString(R.string.password_reset_code_subtitle, et_email.text.toString()),
            getString(R.string.ok),
            this
        )
    }

    private fun showResetPasswordScreen() {
        // Passes the email currently in the field, which becomes the "email" argument of the
        // reset-password destination.
        val action = ForgotPasswordFragmentDirections.actionForgotPasswordToResetPassword(et_email.text.toString())
        findNavController().navigate(action)
    }

    /**
     * Confirm and cancel both continue to the reset-password screen, and the dialog's extra values
     * are ignored.
     */
    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
        showResetPasswordScreen()
    }

    override fun onAppDialogCancel() {
        showResetPasswordScreen()
    }
}
