/*
 * Lets the user build a list of email addresses during profile setup and then send invitations or
 * skip to the finish step. The list is kept twice, in the view model and in the adapter. Adding
 * writes to both lists here, while removal starts in the adapter and reaches the view model
 * through onRemoveEmail. The view model's state drives the progress indicator and moves on after
 * success. On error it marks the failing addresses and shows a dialog.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.MiscUtilities
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.views.AppDialog
import com.google.android.material.textfield.TextInputEditText
import kotlinx.android.synthetic.main.fragment_invite_employees.view.*
import javax.inject.Inject

class InviteEmployeesFragment : BaseFragment(), InvitationEmailAdapter.InvitationEmailListener {
    private lateinit var viewModel: InviteEmployeesViewModel
    private lateinit var adapterInvitation: InvitationEmailAdapter
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var userPreferences: UserPreferences

    override fun getLayout(): Int {
        return R.layout.fragment_invite_employees
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the view exists, so userRepository and userPreferences are set by
        // the time setupViews reads them.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews reads viewModel, so initViewModel comes first. States reach the observer only
        // once the fragment is started, which is after adapterInvitation has been built.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.dispose()
    }

    private fun setupViews() = with(requireView()) {
        // Only the first value of the current user is used, to fill the property and company ids
        // on the view model.
        userRepository.getCurrentUser().observeOnce(Observer {
            viewModel.propertyId = it.property?.propertyId.toString()
            viewModel.companyId = it.company?.companyId.toString()
        })

        adapterInvitation = InvitationEmailAdapter(this@InviteEmployeesFragment, this@InviteEmployeesFragment.context, userPreferences.primaryColor, userPreferences.errorColor)
        invite_emails_recycler.adapter = adapterInvitation
        // The view model outlives the view, so when the view is recreated the adapter is refilled
        // from the addresses entered earlier and the add field's visibility is worked out again.
        viewModel.emails.forEach { adapterInvitation.addItem(it) }
        checkMaxInvitations()

        btn_continue.setOnClickListener { viewModel.invite() }

        btn_skip.setOnClickListener {
            // Clears the back stack down to and including the login screen before going to the
            // finish step.
            findNavController().popBackStack(R.id.loginFragment, true)
            findNavController().navigate(R.id.action_inviteEmployees_to_finishSetup)
        }

        iv_add.setAssetColor(userPreferences.primaryColor)
        invite_add_button.setOnClickListener {
            if (invite_edit_text.validate()) {
                invite_edit_text.findViewById<TextInputEditText>(R.id.et_email)?.text.toString().let {
                    // An address already in the list is rejected with an error on the field.
                    // Otherwise it goes into both lists, the field is cleared and the limit is
                    // checked again.
                    if (viewModel.emails.contains(it))
                        invite_edit_text.showError(getString(R.string.email_already_exist))
                    else {
                        adapterInvitation.addItem(it)
                        viewModel.emails.add(it)
                        invite_edit_text.clear()
                        checkMaxInvitations()
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(InviteEmployeesViewModel::class.java)

        viewModel.state.observe(this, Observer {
            when (it?.state) {
                ViewModelStateType.READY -> showProgress(false)
                ViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                ViewModelStateType.FINISHED -> {
                    showProgress(false)
                    findNavController().navigate(R.id.action_inviteEmployees_to_finishSetup)
                }
                ViewModelStateType.ERROR -> {
                    showProgress(false)
                    adapterInvitation.setErrors(viewModel.errorEmails)
                    showInfoDialog(AppDialog.AppDialogType.INFO, R.string.invitation_error_title, R.string.invitation_error_subtitle, R.string.ok, null, null)
                }
                else -> {}
            }
        })
    }

    // The add field is hidden once 10 invitations are listed
    private fun checkMaxInvitations() = with(requireView()) {
        // The field stays shown while the count is below MAX_INVITATION_EMAILS. With one fewer
        // than the limit it is still visible, and the next add hides it.
        val enable = adapterInvitation.getItems().size < MiscUtilities.MAX_INVITATION_EMAILS
        invite_add_button.setVisibleOrGone(enable)
        invite_edit_text.setVisibleOrGone(enable)
    }

    override fun onRemoveEmail(email: String) {
        // The adapter has already removed its own row before calling here, so only the view
        // model's list needs updating, and the add field may show again.
        viewModel.emails.remove(email)
        checkMaxInvitations()
    }

    override fun onBackPressed() = true
}
