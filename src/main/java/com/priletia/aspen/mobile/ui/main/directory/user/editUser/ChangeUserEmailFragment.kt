/*
 * Shows a form where the new email is typed twice and, after local checks, asks
 * ChangeEmailViewModel to save it for the user passed in the navigation arguments. onViewCreated
 * first obtains the view model and starts observing its state, then wires the validator rules and
 * the buttons. A save click copies both fields into the view model's changeEmailData before
 * calling changeEmail. State changes drive the progress indicator, a toast on error and a success
 * dialog whose buttons leave the screen by popping the back stack.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.editUser

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.showError
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleEmail
import com.priletia.aspen.mobile.library.input_validator.concrete_rules.ZCRuleRequired
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.ViewInfoHeader
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.fragment_change_email.*

import javax.inject.Inject

class ChangeUserEmailFragment: BaseFragment() {

    @Inject lateinit var userPreferences: UserPreferences
    private lateinit var viewModel: ChangeEmailViewModel
    private val args: ChangeUserEmailFragmentArgs by navArgs()
    /**
     * Holds the rules for each input layout; validateInputs runs them all before comparing the two
     * fields.
     */
    private var validator: ZCValidator<TextInputLayout> = ZCValidatorImpl()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated, because the validator callbacks and
        // validateInputs read userPreferences.errorColor.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the save listener that setupView installs calls viewModel, which
        // initViewModel assigns.
        initViewModel()
        setupView()
    }

    override fun getLayout(): Int = R.layout.fragment_change_email

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending request when the fragment goes away for good. The ViewModel outlives
        // the view, so a recreated view still receives the result.
        if (::viewModel.isInitialized && activity?.isChangingConfigurations != true) {
            viewModel.dispose()
        }
    }

    private fun setupView() {
        val userData = args.userData
        view?.findViewById<ViewInfoHeader>(R.id.vih_user_info)?.set(userData, true)

        // Each rule list checks presence and then email format; the callback shows only the first
        // failing message, or passes null when the list is empty.
        validator.register(til_new_email, arrayListOf(
                ZCRuleRequired(getString(R.string.email_field_is_required)),
                ZCRuleEmail(getString(R.string.email_field_is_invalid)))) { errorList ->
            til_new_email.showError(errorList.firstOrNull(), userPreferences.errorColor)
        }

        validator.register(til_repeat_email, arrayListOf(
                ZCRuleRequired(getString(R.string.email_field_is_required)),
                ZCRuleEmail(getString(R.string.email_field_is_invalid)))) { errorList ->
            til_repeat_email.showError(errorList.firstOrNull(), userPreferences.errorColor)
        }

        view?.findViewById<CustomButton>(R.id.btn_save)?.setOnClickListener {
            if (validateInputs()) {
                // Both values are written into the view model's request object right before the
                // call, so the request carries the text as it was at the moment of the click.
                viewModel.changeEmailData.apply {
                    this.email = til_new_email.editText?.text.toString()
                    this.emailConfirmation = til_repeat_email.editText?.text.toString()
                }

                viewModel.changeEmail(userData.id)
            }
        }

        view?.findViewById<CustomTextView>(R.id.tv_cancel)?.setOnClickListener {
            dismiss()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ChangeEmailViewModel::class.java)
        // Observing with viewLifecycleOwner ties the observer to the view, and LiveData hands its
        // latest state to each new observer, so a recreated view picks up a result that arrived
        // meanwhile.
        viewModel.state.observe(viewLifecycleOwner, Observer<ViewModelState<ViewModelStateType>> { state ->
            when (state.state) {
                ViewModelStateType.READY -> showProgress(false)
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    showSuccessDialog()
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
            }
        })
    }

    private fun dismiss() {
        findNavController().popBackStack()
    }

    private fun validateInputs(): Boolean {
        if (validator.validateAllWithCompletion()) {
            return if (til_repeat_email.editText?.text.toString() != til_new_email.editText?.text.toString()) {
                til_repeat_email.showError(getString(R.string.repeat_email_incorrect), userPreferences.errorColor)
                false
            } else true
        }
        return false
    }

    private fun showSuccessDialog() {
        // Confirming and cancelling both pop the back stack, so the screen closes however the
        // dialog is left; the extra confirm arguments are ignored.
        showInfoDialog(AppDialog.AppDialogType.SUCCESS, R.string.done, R.string.email_changed, R.string.ok, object: AppDialog.AppDialogListener {
            override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                dismiss()
            }

            override fun onAppDialogCancel() {
                dismiss()
            }
        })
    }
}
