/*
 * Lets the user build a list of email addresses and send invitations for the company whose id
 * arrives as a navigation argument, or skip back to the directory. The add button validates the
 * input field and rejects addresses already in the view model's list. Otherwise it adds the
 * address to both the adapter and the view model, and onRemoveEmail mirrors removals back into the
 * view model. Continue calls invite on the view model, whose state LiveData drives the progress
 * indicator, the success dialog and the error reporting. Injection happens in onCreate, before
 * setupViews reads userPreferences.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.createCompany.addTenants

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.library.input_validator.ZCValidator
import com.priletia.aspen.mobile.library.input_validator.ZCValidatorImpl
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InvitationEmailAdapter
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InviteEmployeesViewModel
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.EmailEditTextView
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject

class AddTenantsFragment : BaseFragment(), InvitationEmailAdapter.InvitationEmailListener {
    private lateinit var viewModel: InviteEmployeesViewModel
    private var validator : ZCValidator<TextInputLayout> = ZCValidatorImpl()
    private var adapter: InvitationEmailAdapter? = null
    private val args: AddTenantsFragmentArgs by navArgs()

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before onViewCreated, because setupViews reads the lateinit
        // userPreferences and would throw if it were still unset.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.dispose()
    }

    override fun getLayout() = R.layout.fragment_add_tenants

    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.iv_add).setAssetColor(userPreferences.primaryColor)

        adapter = InvitationEmailAdapter(this, context, userPreferences.primaryColor, userPreferences.errorColor)
        requireView().findViewById<RecyclerView>(R.id.rv_emails).adapter = adapter

        requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            // Only input that passes the composite view's own validation goes further. The text
            // itself is read from the inner et_email field.
            if (requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text).validate()) {
                val email = requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text)
                    ?.findViewById<TextInputEditText>(R.id.et_email)
                    ?.text.toString()

                // Duplicates are found by equals on the stored strings, so the same address typed
                // with different letter case counts as new.
                if (viewModel.emails.contains(email)) {
                    requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text).showError(
                        getString(R.string.email_already_exist)
                    )
                } else {
                    // Each addition goes to both the adapter and the view model's list, so the
                    // displayed list and the list used for the duplicate check and the invite stay
                    // the same.
                    adapter?.addItem(email)
                    viewModel.emails.add(email)

                    requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text).clear()
                }
            }
        }

        requireView().findViewById<CustomButton>(R.id.btn_continue).setOnClickListener {
            if (validator.validateAllWithCompletion()) {
                viewModel.invite()
            }
        }

        requireView().findViewById<CustomTextView>(R.id.btn_skip).setOnClickListener {
            showDirectory()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(InviteEmployeesViewModel::class.java)
        // The id arrives as an Int, which is 0 by default from the create-company action, and is
        // stored as its decimal string; for example, 42 becomes "42".
        viewModel.companyId = args.companyId.toString()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed.
        // Because of that, a later onViewCreated adds a new observer without leaving a duplicate
        // behind.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            state?.state?.let {
                when (it) {
                    ViewModelStateType.READY -> {
                        showProgress(false)
                    }
                    ViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                    }
                    ViewModelStateType.FINISHED -> {
                        showProgress(false)
                        showSuccessDialog()
                    }
                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        // When the view model lists no individual failed addresses, only the
                        // state's message is shown as a toast. Otherwise the failing addresses are
                        // marked in the list and a general dialog explains the error.
                        if (viewModel.errorEmails.isEmpty()) {
                            toast(state.message)
                        } else {
                            adapter?.setErrors(viewModel.errorEmails)
                            showInfoDialog(AppDialog.AppDialogType.INFO, R.string.invitation_error_title, R.string.invitation_error_subtitle, R.string.ok, null, null)
                        }
                    }
                }
            }
        })
    }

    /**
     * The adapter reports a removed address here, so the view model drops it too, and later
     * duplicate checks and invites no longer include it.
     */
    override fun onRemoveEmail(email: String) {
        viewModel.emails.remove(email)
    }

    private fun showSuccessDialog() {
        showInfoDialog(
            AppDialog.AppDialogType.FEEDBACK_SENT,
            getString(R.string.invitation_sent),
            getString(R.string.thank_you_for_using, userPreferences.mobileApplicationName),
            getString(R.string.ok),
            object : AppDialog.AppDialogListener {
                // Both confirming and cancelling the success dialog lead to the directory, so the
                // dialog offers no way to stay on this screen.
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    showDirectory()
                }

                override fun onAppDialogCancel() {
                    showDirectory()
                }

            })
    }

    private fun showDirectory() {
        // With inclusive set to false, this pops every screen stacked above nav_directory,
        // including this one, but keeps nav_directory itself on the back stack.
        findNavController().popBackStack(R.id.nav_directory, false)
    }

}
