/*
 * Change-password screen where the user enters the current password, a new one and the new one
 * again. The entries are checked locally before the view model is asked to change the password.
 * onViewCreated injects dependencies, creates the view model and then sets up the view; this order
 * is needed because setupView uses both userPreferences and viewModel. Save runs every field rule,
 * then checks that the two new-password entries match, and only then calls changePassword. The
 * view model's state drives the progress indicator, an error toast or a success dialog, and both
 * dialog buttons leave the screen.
 */
package com.priletia.aspen.mobile.ui.main.profile.changePassword

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.databinding.FragmentChangePasswordBinding
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleMinCharacters
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.MiscUtilities
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

class ChangePasswordFragment : BaseFragment() {
    /* Annotated variables & Lateinit variables */
    @Inject
    lateinit var userPreferences: UserPreferences
    private lateinit var viewModel: ChangePasswordViewModel
    /* Private variables */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()
    /* override fun methods */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before setupView, because the validator callbacks read the lateinit
        // userPreferences. Reading it before injection throws.
        component.injectInto(this)
        initViewModel()
        setupView()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone at this point, so the view model's running work is disposed with it.
        viewModel.dispose()
    }

    /* public methods */
    override fun getLayout(): Int = R.layout.fragment_change_password
    /* private methods */
    private fun setupView() {
        view?.also {
            val binding = FragmentChangePasswordBinding.bind(it)
            // The layout binds to the same changePasswordData object that the view model works
            // with.
            binding.changePasswordData = viewModel.changePasswordData
        }

        // Each of the three fields gets a required rule and then a minimum-length rule. The
        // callback gets a list of messages and shows the first one, or passes null when the list
        // is empty.
        validator.register(requireView().findViewById(R.id.til_current_password),
                arrayListOf(
                        ZCRuleRequired(getString(R.string.current_password_field_is_required)),
                        ZCRuleMinCharacters(MiscUtilities.PASSWORD_MIN_CHARACTERS, getString(R.string.min_password_characters, MiscUtilities.PASSWORD_MIN_CHARACTERS))
                )) {
            val til = requireView().findViewById(R.id.til_current_password) as TextInputLayout

            til.showError(it.firstOrNull(), userPreferences.errorColor)
        }
        validator.register(requireView().findViewById(R.id.til_new_password),
                arrayListOf(
                        ZCRuleRequired(getString(R.string.new_password_field_is_required)),
                        ZCRuleMinCharacters(MiscUtilities.PASSWORD_MIN_CHARACTERS, getString(R.string.min_password_characters, MiscUtilities.PASSWORD_MIN_CHARACTERS))
                )) {
            val til = requireView().findViewById(R.id.til_new_password) as TextInputLayout

            til.showError(it.firstOrNull(), userPreferences.errorColor)
        }
        validator.register(requireView().findViewById(R.id.til_repeat_password),
                arrayListOf(
                        ZCRuleRequired(getString(R.string.repeat_password_field_is_required)),
                        ZCRuleMinCharacters(MiscUtilities.PASSWORD_MIN_CHARACTERS, getString(R.string.min_password_characters, MiscUtilities.PASSWORD_MIN_CHARACTERS))
                )) {
            val til = requireView().findViewById(R.id.til_repeat_password) as TextInputLayout

            til.showError(it.firstOrNull(), userPreferences.errorColor)
        }

        // The request is sent only when validateInputs returns true. Otherwise the field errors
        // are already on screen.
        requireView().findViewById<CustomButton>(R.id.btn_save).setOnClickListener {
            if (validateInputs()) {
                viewModel.changePassword()
            }
        }
        requireView().findViewById<CustomTextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChangePasswordViewModel::class.java)
        // Observing with viewLifecycleOwner ends with the view, so a recreated view adds no
        // duplicate observer.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it.state) {
                    ViewModelStateType.READY -> {
                        showProgress(false)
                    }
                    ViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                        // The keyboard is hidden while the request runs so it does not cover the
                        // progress indicator.
                        hideKeyboard()
                    }
                    ViewModelStateType.FINISHED -> {
                        showProgress(false)
                        showSuccessDialog()
                    }
                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        toast(it.message)
                    }
                    else -> {}
                }
            }
        })
    }

    private fun dismiss() {
        // Returns to the previous destination in the navigation graph.
        findNavController().popBackStack()
    }

    private fun validateInputs(): Boolean {
        var result = false

        // The match check runs only after every registered rule passes.
        if (validator.validateAllWithCompletion()) {
            // Both new-password texts are read straight from the fields, not from the bound data
            // object.
            val repeatPassword = ((requireView().findViewById(R.id.til_repeat_password) as TextInputLayout).editText)?.text.toString()
            val pw = ((requireView().findViewById(R.id.til_new_password) as TextInputLayout).editText)?.text.toString()

            // Exact, case-sensitive comparison. For example, "Secret123" and "secret123" do not
            // match, so the result stays false.
            if (repeatPassword == pw) {
                result = true
            } else {
                val til = requireView().findViewById(R.id.til_repeat_password) as TextInputLayout

                // Shows the mismatch error on the repeat field only. The new-password field is
                // left as it is.
                til.showError(getString(R.string.repeat_password_incorrect), userPreferences.errorColor)
            }
        }

        // True only when all rules pass and both new-password entries are equal.
        return result
    }

    private fun showSuccessDialog() {
        // Shown only after the view model reports FINISHED.
        showInfoDialog(AppDialog.AppDialogType.SUCCESS,
                R.string.done,
                R.string.password_changed,
                R.string.ok,
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogCancel() {
                        dismiss()
                    }

                    // The arguments are not used; confirming leaves the screen just as cancelling
                    // does.
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                        dismiss()
                    }
                })
    }
}
