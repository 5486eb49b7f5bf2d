/*
 * Shows one directory user's details from the navigation argument and lets the header view offer
 * edit, activate, deactivate and delete actions through its listener callbacks. onViewCreated sets
 * up the view model first, then fills the fields from the same argument. The view model's state
 * stream drives the progress indicator, the error feedback and the return to the previous screen
 * after a finished action. A separate fetch from the view model decides which header options
 * appear, and dialog confirmations call back into the view model, whose dispose runs whenever the
 * view is destroyed.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.userDetails

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.formattedValue
import com.priletia.aspen.mobile.extensions.formattedPhoneNumber
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.UserPropertyItemView
import com.priletia.aspen.mobile.views.ViewInfoField
import com.priletia.aspen.mobile.views.ViewInfoHeader
import javax.inject.Inject

class UserDetailsFragment : BaseFragment(), ViewInfoHeader.ViewInfoHeaderListener {

    private lateinit var viewModel: UserDetailsViewModel
    private val args: UserDetailsFragmentArgs by navArgs()
    /**
     * Set in setupViews when the passed user is flagged for the management team layout; the fetch
     * callback reads it to withhold the edit option.
     */
    private var isManagementTeamUI: Boolean = false

    /**
     * Filled by component.injectInto in onCreate; setupViews reads the management team name from
     * it for the toolbar title.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    override fun getLayout(): Int = R.layout.fragment_user_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so that userPreferences is ready before onViewCreated calls
        // setupViews.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model from ViewModelProviders can outlive the view, so dispose runs each time
        // the view goes away rather than only when the fragment ends.
        viewModel.dispose()
    }

    private fun setupViews() {
        val userData = args.userData

        // The role field is filled only when both the role and its string resource exist;
        // otherwise it keeps its layout default.
        userData.role?.resId?.let {
            requireView().findViewById<ViewInfoField>(R.id.vif_role).setValue(getString(it))
        }

        if (userData.hideInDirectory) {
            requireView().findViewById<ViewInfoField>(R.id.vif_email).setVisibleOrGone(false)
            requireView().findViewById<ViewInfoField>(R.id.vif_phone).setVisibleOrGone(false)
        } else {
            requireView().findViewById<ViewInfoField>(R.id.vif_email).setValue(userData.email.formattedValue(context))
            // Every occurrence of the prefix string is stripped from the stored phone, the rest is
            // formatted, and the prefix is put back with two spaces; e.g. prefix P and phone
            // "P555" give "P  " plus the formatted "555", while a null phone leaves only the
            // prefix and spaces.
            requireView().findViewById<ViewInfoField>(R.id.vif_phone).setValue("${getString(R.string.phone_number_prefix)}  ${userData.phone?.replace(getString(R.string.phone_number_prefix), "")?.formattedPhoneNumber ?: ""}")
        }

        // The management team layout runs after the hidden-user branch, so it shows the email
        // again even for a user hidden in the directory, and it hides bio and LinkedIn.
        if (userData.isManagementTeamUI == true) {
            isManagementTeamUI = true
            activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setTitle(userPreferences.managementTeamName)
            requireView().findViewById<ViewInfoField>(R.id.vif_bio).visibility = View.GONE
            requireView().findViewById<ViewInfoField>(R.id.vif_linkedIn_url).visibility = View.GONE
            requireView().findViewById<ViewInfoField>(R.id.vif_email).visibility = View.VISIBLE
            requireView().findViewById<ViewInfoField>(R.id.vif_email).setValue(userData.email.formattedValue(context))
        }

        // Bio and LinkedIn values are set even when the branch above has hidden those fields.
        requireView().findViewById<ViewInfoField>(R.id.vif_bio).setValue(userData.bio.formattedValue(context))
        requireView().findViewById<ViewInfoField>(R.id.vif_linkedIn_url).setValue(userData.linkedInUrl.formattedValue(context))

        requireView().findViewById<ViewInfoHeader>(R.id.vih_user_info).set(userData)
        // With this fragment as the listener, header actions arrive in edit, deactivate, delete
        // and activate below.
        requireView().findViewById<ViewInfoHeader>(R.id.vih_user_info).setListener(this)

        // Each property shows the section and appends one item view; a null or empty list leaves
        // the section as the layout defines it.
        userData.properties?.forEach {
            requireView().findViewById<LinearLayout>(R.id.ll_property_part).visibility = View.VISIBLE

            val view = UserPropertyItemView(context)
            view.setData(it.propertyName, it.photoUrl)

            requireView().findViewById<LinearLayout>(R.id.ll_properties_container).addView(view)
        }
    }

    private fun initViewModel() {
        // The view model is seeded with the argument's user before the observer and the fetch
        // start, since both read viewModel.userData.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserDetailsViewModel::class.java)
        viewModel.userData = args.userData
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // requireView in the branches is not reached without a view.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state.state) {
                UserDetailsViewModel.UserDetailsModelStateType.READY -> {
                    showProgress(false)
                }

                UserDetailsViewModel.UserDetailsModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }

                // A finished action refreshes the header with the view model's current user and
                // leaves the screen; if that user is null, the screen stays.
                UserDetailsViewModel.UserDetailsModelStateType.FINISHED -> {
                    showProgress(false)
                    viewModel.userData?.let {
                        requireView().findViewById<ViewInfoHeader>(R.id.vih_user_info).set(it)
                        activity?.onBackPressed()
                    }
                }

                UserDetailsViewModel.UserDetailsModelStateType.DEACTIVATE_ERROR -> {
                    showProgress(false)
                    // A missing message is passed as an empty string, so the dialog still opens.
                    showDeactivateErrorDialog(state.message ?: "")
                }

                UserDetailsViewModel.UserDetailsModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
            }
        })
        // When the user holds an "in my company" permission, the matching global permission is not
        // consulted at all; two null company ids compare equal and so grant the option.
        viewModel.fetchUserData(Observer {
            // "In my company" permissions only apply when both users share the same company
            val editUserPermissions = if (it.hasPermission(UserPermissionType.EditUserInMyCompany)) {
                viewModel.userData?.company?.companyId == it.company?.companyId
            } else {
                it.hasPermission(UserPermissionType.EditUser)
            }

            val deleteUserPermissions = if (it.hasPermission(UserPermissionType.DeleteUserInMyCompany)) {
                viewModel.userData?.company?.companyId == it.company?.companyId
            } else {
                it.hasPermission(UserPermissionType.DeleteUser)
            }

            // Editing is never offered in the management team view
            val permissions = if (isManagementTeamUI) false else editUserPermissions

            // The first flag controls the edit option and the second the delete option.
            requireView().findViewById<ViewInfoHeader>(R.id.vih_user_info).setOptions(permissions, deleteUserPermissions)
        })
    }

    private fun showEditUser() {
        val navController = findNavController()
        // Navigating only from this destination keeps a repeated tap from using the action after
        // navigation has already moved on, where NavController would throw because the action is
        // not found.
        if (navController.currentDestination?.id != R.id.nav_user_details) return

        viewModel.userData
            ?.let { UserDetailsFragmentDirections.actionUserDetailsToEditUser(it) }
            ?.let { navController.navigate(it) }
    }

    private fun showDeactivateDialog() {
        showInfoDialog(AppDialog.AppDialogType.CONFIRM,
            R.string.deactivate_employee,
            R.string.deactivate_employee_text,
            R.string.yes_i_sure,
            R.string.dont_deactivate,
            object : AppDialog.AppDialogListener {
                // The dialog's comment, date and password are ignored; the outcome comes back
                // through the state observer.
                override fun onAppDialogConfirm(comment: String?, date: String?, password: String?)  = viewModel.deactivateUser()
                override fun onAppDialogCancel() {}
            })
    }

    private fun showDeleteDialog() {
        showInfoDialog(AppDialog.AppDialogType.CONFIRM,
            R.string.delete_employee,
            R.string.delete_employee_text,
            R.string.yes_i_sure,
            R.string.dont_deactivate,
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(comment: String?, date: String?, password: String?) = viewModel.deleteUser()
                override fun onAppDialogCancel() {}
            })
    }

    private fun showActivateDialog() {
        showInfoDialog(AppDialog.AppDialogType.CONFIRM,
            R.string.activate_employee,
            R.string.activate_employee_text,
            R.string.yes_i_sure,
            R.string.dont_activate,
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(comment: String?, date: String?, password: String?) = viewModel.activateUser()
                override fun onAppDialogCancel() {}
            })
    }

    /**
     * A single-button notice: both callbacks do nothing, so confirming or cancelling only closes
     * it.
     */
    private fun showDeactivateErrorDialog(message: String) {
        showInfoDialog(AppDialog.AppDialogType.CONFIRM,
            getString(R.string.deactivate_error),
            message,
            getString(R.string.ok),
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(comment: String?, date: String?, password: String?) {}
                override fun onAppDialogCancel() {}
            })
    }
    /**
     * Edit opens the edit screen directly, while the other three actions first ask for
     * confirmation.
     */
    override fun edit() {
        showEditUser()
    }

    override fun deactivate() {
        showDeactivateDialog()
    }

    override fun delete() {
        showDeleteDialog()
    }

    override fun activate() {
        showActivateDialog()
    }

    override fun onWebSite(property: CompanyData) {

    }
}
