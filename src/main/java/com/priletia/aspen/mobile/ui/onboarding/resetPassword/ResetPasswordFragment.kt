/*
 * Runs the password-reset screen. Dependencies are injected first, then a ResetPasswordViewModel
 * is obtained and given the email from the navigation arguments, and only then is its
 * resetPasswordData bound to the layout. Validation rules are registered for the code, new
 * password and confirmation fields. Confirm checks every field and that the passwords match before
 * resetPassword() is called, while resend calls forgotPassword(). The view model's state stream
 * drives the progress indicator, dialogs and toasts, and closing the success dialog pops back to
 * the login destination.
 */
package com.priletia.aspen.mobile.ui.onboarding.resetPassword

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentResetPasswordBinding
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleMinCharacters
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.MiscUtilities
import com.priletia.aspen.mobile.views.AppDialog
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_reset_password.*
import javax.inject.Inject

class ResetPasswordFragment : BaseFragment(), AppDialog.AppDialogListener {

    private val args: ResetPasswordFragmentArgs by navArgs()
    /**
     * Holds the rules for each registered TextInputLayout, and calls that field's callback with
     * the list of error messages.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()
    private lateinit var viewModel: ResetPasswordViewModel

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun getLayout(): Int = R.layout.fragment_reset_password

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupView, because the error callbacks registered there read
        // userPreferences.errorColor.
        component.injectInto(this)
        // Must run before setupView, since the binding reads viewModel.resetPasswordData.
        initViewModel()
        setupView()
    }

    private fun setupView() {
        view?.let {
            val binding = FragmentResetPasswordBinding.bind(it)
            binding.resetPasswordData = viewModel.resetPasswordData
        }

        // Each field shows only the first failing rule's message, so a blank password shows the
        // required message rather than the length one.
        validator.register(
            til_token,
            arrayListOf(ZCRuleRequired(getString(R.string.code_field_is_required)))
        ) { errors ->
            til_token.showError(
                errors.firstOrNull(),
                userPreferences.errorColor
            )
        }

        // The length message is formatted with the same PASSWORD_MIN_CHARACTERS value that the
        // rule enforces, so the text and the check agree.
        validator.register(
            til_password,
            arrayListOf(
                ZCRuleRequired(getString(R.string.new_password_field_is_required)),
                ZCRuleMinCharacters(MiscUtilities.PASSWORD_MIN_CHARACTERS, getString(R.string.min_password_characters, MiscUtilities.PASSWORD_MIN_CHARACTERS))
            )
        ) { errors ->
            til_password.showError(
                errors.firstOrNull(),
                userPreferences.errorColor
            )
        }

        validator.register(
            til_confirm_password,
            arrayListOf(
                ZCRuleRequired(getString(R.string.repeat_password_field_is_required)),
                ZCRuleMinCharacters(MiscUtilities.PASSWORD_MIN_CHARACTERS, getString(R.string.min_password_characters, MiscUtilities.PASSWORD_MIN_CHARACTERS))
            )
        ) { errors ->
            til_confirm_password.showError(
                errors.firstOrNull(),
                userPreferences.errorColor
            )
        }

        tv_logout.setOnClickListener {
            showLoginScreen()
        }

        // The request is sent only when validateInputs passes, so a bad form never reaches the
        // view model.
        btn_confirm.setOnClickListener {
            if (validateInputs()) {
                viewModel.resetPassword()
            }
        }

        ll_resend.setOnClickListener {
            viewModel.forgotPassword()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(ResetPasswordViewModel::class.java)

        // Copied before setupView binds the data, so the layout and the resend dialog both see the
        // argument's email.
        viewModel.resetPasswordData.email = args.email

        // Tied to viewLifecycleOwner so the observer stops with the view; a null state falls
        // through to the empty else branch.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it?.state) {
                ResetPasswordViewModel.ResetPasswordViewModelState.READY -> {
                    showProgress(false)
                }
                ResetPasswordViewModel.ResetPasswordViewModelState.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                ResetPasswordViewModel.ResetPasswordViewModelState.FINISHED_RESET_PASS -> {
                    showProgress(false)
                    showResetPasswordSuccessDialog()
                }
                ResetPasswordViewModel.ResetPasswordViewModelState.FINISHED_RESEND -> {
                    showProgress(false)
                    showResetCodeDialog()
                }
                ResetPasswordViewModel.ResetPasswordViewModelState.ERROR -> {
                    showProgress(false)
                    // An ERROR state shows its message as a toast instead of a dialog.
                    toast(it.message)
                }
                else -> {}
            }
        })
    }

    private fun showResetCodeDialog() {
        // A null email is shown as an empty string in the subtitle, and a null listener means
        // dismissing this dialog does not navigate.
        showInfoDialog(
            AppDialog.AppDialogType.INFO,
            getString(R.string.password_reset_code),
            getString(R.string.password_reset_code_subtitle, viewModel.resetPasswordData.email ?: ""),
            getString(R.string.ok),
            null
        )
    }

    private fun showResetPasswordSuccessDialog() {
        // Passing this as the listener makes both confirm and cancel call showLoginScreen.
        showInfoDialog(
            AppDialog.AppDialogType.INFO,
            R.string.password_reset_code,
            R.string.password_reset_successfully,
            R.string.ok,
            this
        )
    }

    private fun showLoginScreen() {
        // With inclusive false, loginFragment stays and becomes the top destination.
        findNavController().popBackStack(R.id.loginFragment, false)
    }

    /**
     * The match check runs only after every field rule passes. For example, "secret12" against
     * "secret13" sets the mismatch error on the confirmation field and returns false.
     */
    private fun validateInputs(): Boolean {
        return if (validator.validateAllWithCompletion()) {
            if (til_confirm_password.editText?.text.toString() ==
                til_password.editText?.text.toString()
            ) {
                true
            } else {
                til_confirm_password.showError(
                    getString(R.string.repeat_password_incorrect),
                    userPreferences.errorColor
                )
                false
            }
        } else {
            false
        }
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * All three parameters are ignored.
     */
    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
        showLoginScreen()
    }

    override fun onAppDialogCancel() {
        showLoginScreen()
    }
}
