/*
 * Collects a list of email addresses to invite to the company and property picked earlier, then
 * sends the invitations through the shared invite view model. The selected company and property
 * come from the fragment arguments, and their ids are written into the view model. Each accepted
 * email is added to both the adapter (what the user sees) and viewModel.emails (what gets sent),
 * and the two are kept in step. The continue button sends the invitations. A state observer then
 * shows progress, a success dialog, or the failed addresses.
 */
package com.priletia.aspen.mobile.ui.main.invite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InvitationEmailAdapter
import com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees.InviteEmployeesViewModel
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.MiscUtilities
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.NavigationTabType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.EmailEditTextView
import com.priletia.aspen.mobile.views.NavigationTabBar
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.textfield.TextInputEditText
import javax.inject.Inject

class InviteEmailsListFragment: BaseFragment(), InvitationEmailAdapter.InvitationEmailListener {

    override fun getLayout(): Int = R.layout.fragment_invite_emails_list

    /**
     * Injected in onCreate through component.injectInto, which runs before onViewCreated, so
     * setupViews can read the colours and app name.
     */
    @Inject lateinit var userPreferences: UserPreferences
    private lateinit var viewModel: InviteEmployeesViewModel
    private lateinit var adapterInvitation: InvitationEmailAdapter

    /**
     * Null when the argument is missing; the view model then gets a null id and the label shows no
     * text.
     */
    private var company: ChooseParam? = null
    private var property: ChooseParam? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before setupViews, because setupViews writes propertyId and
        // companyId into it.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.dispose()
    }

    private fun setupViews() {
        val imInviteBtn: ImageView = requireView().findViewById(R.id.iv_invite_button)
        imInviteBtn.setAssetColor(userPreferences.primaryColor)
        company = arguments?.getParcelable("arg_selected_company")
        property = arguments?.getParcelable("arg_selected_property")
        requireView().findViewById<CustomTextView>(R.id.fragment_invite_info_property).text = property?.name
        requireView().findViewById<CustomTextView>(R.id.fragment_invite_info_company).text = company?.name
        viewModel.propertyId = property?.id
        viewModel.companyId = company?.id

        adapterInvitation = InvitationEmailAdapter(this, context, userPreferences.primaryColor, userPreferences.errorColor)
        requireView().findViewById<RecyclerView>(R.id.invite_emails_recycler).adapter = adapterInvitation

        // A still typed email is added to the list before inviting
        requireView().findViewById<CustomButton>(R.id.btn_continue).setOnClickListener {
            // If the field is empty or blank, the invitation goes out with the list as it is.
            // Otherwise the typed text is first run through checkNdAddEmail, and the invitation is
            // sent only if that returns true. It returns false when the text fails validation or
            // is already in the list.
            if (requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text)?.findViewById<TextInputEditText>(R.id.et_email)?.text.isNullOrBlank()) {
                viewModel.invite()
            } else if (checkNdAddEmail()) {
                viewModel.invite()
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.invite_add_button).setOnClickListener {
            checkNdAddEmail()
        }
    }

    private fun initViewModel() {
        // Scoped to the fragment, not the view, so the email list and ids outlive a view rebuild
        // within the same fragment instance.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[InviteEmployeesViewModel::class.java]

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and a new
        // observer is attached on each onViewCreated.
        viewModel.state.observe(viewLifecycleOwner, Observer<ViewModelState<ViewModelStateType>> {
            it?.state?.let { state ->
                when (state) {
                    ViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                        hideKeyboard()
                    }
                    ViewModelStateType.READY -> {
                        showProgress(false)
                    }
                    ViewModelStateType.FINISHED -> {
                        showProgress(false)
                        showInfoDialog(AppDialog.AppDialogType.FEEDBACK_SENT, getString(R.string.invitation_sent), getString(R.string.thank_you_for_using, userPreferences.mobileApplicationName), getString(R.string.ok), object : AppDialog.AppDialogListener {
                            // Confirming switches the host's bottom tab bar to ServiceRequests;
                            // the cast requires the fragment to be hosted by MainActivity.
                            override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                                (activity as MainActivity).findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)?.selectItem(NavigationTabType.ServiceRequests)
                            }

                            override fun onAppDialogCancel() {
                            }
                        })
                    }
                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        // The adapter gets the addresses the view model reports as failed, so it
                        // can mark those rows in the error colour.
                        adapterInvitation.setErrors(viewModel.errorEmails)
                        showInfoDialog(AppDialog.AppDialogType.INFO, R.string.invitation_error_title, R.string.invitation_error_subtitle, R.string.ok, null, null)
                    }
                }
            }
        })
    }

    private fun checkMaxInvitations(): Boolean {
        // Hides the add button and the input once the list is full. For example, with a limit of
        // 10, adding the tenth email gives 10 >= 10, so both are hidden and false is returned.
        // Removing one gives 9 >= 10, which is false, so they reappear.
        val maxInvitationReached = adapterInvitation.getItems().size >= MiscUtilities.MAX_INVITATION_EMAILS
        requireView().findViewById<RelativeLayout>(R.id.invite_add_button).setVisibleOrGone(!maxInvitationReached)
        requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text).setVisibleOrGone(!maxInvitationReached)
        return !maxInvitationReached
    }

    private fun checkNdAddEmail(): Boolean {
        // validate() must pass before the text is read. The duplicate check is an exact string
        // match against viewModel.emails, so the same address in different letter case counts as
        // new.
        if (requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text).validate()) {
            val email = requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text)?.findViewById<TextInputEditText>(R.id.et_email)?.text.toString()
            if (viewModel.emails.contains(email)) {
                requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text).showError(getString(R.string.email_already_exist))
            } else {
                adapterInvitation.addItem(email)
                viewModel.emails.add(email)
                requireView().findViewById<EmailEditTextView>(R.id.invite_edit_text).clear()
                // After a successful add, the result is whether there is still room below the
                // limit, not merely whether the add happened.
                return checkMaxInvitations()
            }
        }
        return false
    }

    /**
     * Adapter callback for a removed row. It drops the address from the list that gets sent and
     * shows the input again if the list is now below the limit.
     */
    override fun onRemoveEmail(email: String) {
        viewModel.emails.remove(email)
        checkMaxInvitations()
    }
}
