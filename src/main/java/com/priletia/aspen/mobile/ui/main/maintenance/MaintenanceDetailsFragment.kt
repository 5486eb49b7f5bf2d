/*
 * Shows one maintenance order's details and lets permitted users complete it or change its
 * assignee. After the view is created, the current user is fetched and handed to initViewModel,
 * which sets up the shared MaintenanceOrdersViewModel, observes its state and requests the order.
 * Views are filled by setupViews only after the FETCHED_ASSIGNABLE_ROLES state arrives, because
 * the FETCHED_ORDER state triggers the roles request. Picking a new assignee opens a
 * ChooseFragment dialog whose result returns through onActivityResult, which calls changeAssignee;
 * the ASSIGNEE_CHANGED state then refreshes the views. The spinner's chosen role is kept in
 * selectedRole and passed to that dialog.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.databinding.FragmentMaintenanceDetailsBinding
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.choose.ChooseFragment
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.ChooseType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import javax.inject.Inject

class MaintenanceDetailsFragment : BaseFragment() {

    /**
     * Injected in onCreate; its primaryColor tints the icons in setAssetsColor.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Injected in onCreate and used only to get the current user in onViewCreated.
     */
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Assigned in initViewModel, so any method that reads it must run after the current user has
     * been delivered.
     */
    private lateinit var viewModel: MaintenanceOrdersViewModel

    /**
     * The role chosen in the spinner, passed to ChooseFragment as its role argument; it lives on
     * the fragment, so a pick outlasts repeated setupViews calls.
     */
    private var selectedRole: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here so that userPreferences and userRepository are set before
        // onViewCreated reads them.
        component.injectInto(this)
    }

    override fun getLayout() = R.layout.fragment_maintenance_details


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super.onViewCreated, so requireView() already returns the inflated layout.
        setAssetsColor()

        // Each user delivered here starts initViewModel; the rest of the screen setup waits on
        // this callback.
        userRepository.getCurrentUser().observeOnce(Observer { initViewModel(it) })
    }

    private fun initViewModel(user: UserData) {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(MaintenanceOrdersViewModel::class.java)
        viewModel.user = user
        viewModel.maintenanceOrderId = arguments?.getInt(ARG_MAINTENANCE_ORDER_ID)
        // Clears earlier observers before adding a new one, so that a repeated initViewModel call
        // does not handle each state twice.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(
            this,
            Observer { state ->
                when (state?.state) {
                    MaintenanceOrderViewModelStateType.READY -> {
                        showProgress(false)
                    }
                    MaintenanceOrderViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                    }
                    // Roles are requested only after the order arrives, so setupViews can match
                    // the assignee's role against them.
                    MaintenanceOrderViewModelStateType.FETCHED_ORDER -> {
                        showProgress(false)
                        viewModel.fetchAssignableRoles()
                    }
                    MaintenanceOrderViewModelStateType.ASSIGNEE_CHANGED -> {
                        showProgress(false)
                        setupViews()
                    }
                    MaintenanceOrderViewModelStateType.ORDER_COMPLETED -> {
                        showProgress(false)

                        // Hides the complete button at once so the order cannot be completed a
                        // second time while the dialog is open.
                        val btnComplete: CustomButton = requireView().findViewById(R.id.complete_button)
                        btnComplete.setVisibleOrGone(false)

                        showInfoDialog(
                            AppDialog.AppDialogType.SUCCESS,
                            R.string.done,
                            R.string.work_order_completed,
                            R.string.done,
                            null,
                            object : AppDialog.AppDialogListener {
                                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                                    // Confirming the success dialog leaves the screen; cancelling
                                    // does nothing.
                                    activity?.onBackPressed()
                                }
                                override fun onAppDialogCancel() {}
                            }

                        )
                    }
                    MaintenanceOrderViewModelStateType.FETCHED_ASSIGNABLE_ROLES -> {
                        showProgress(false)
                        // Skipped when the view is already gone; otherwise the data binding is
                        // attached to the existing layout and given the loaded order.
                        view?.let {
                            val binding = FragmentMaintenanceDetailsBinding.bind(it)
                            binding.maintenanceOrder = viewModel.maintenanceOrder
                        }
                        setupViews()
                    }
                    MaintenanceOrderViewModelStateType.ERROR -> {
                        showProgress(false)
                        // Shows the message that came with the ERROR state.
                        toast(state.message)
                    }
                    else -> {}
                }
            }
        )
        // Starts the state sequence that the observer above handles.
        viewModel.getMaintenanceOrder()
    }

    fun setupViews() {
        // Converts the server's yyyy-MM-dd date to the MMM dd, yyyy display pattern; the warranty
        // and install dates below use the same conversion.
        requireView().findViewById<CustomTextView>(R.id.tv_maintenance_due_date).text = viewModel.maintenanceOrder?.dueDate?.serverDateFormatted(
            "yyyy-MM-dd",
            "MMM dd, yyyy"
        )
        requireView().findViewById<CustomTextView>(R.id.tv_maintenance_assignee).text = viewModel.maintenanceOrder?.maintenanceOrderAssignee?.fullName
        // The role label is set only when a role exists; otherwise the text view keeps whatever it
        // showed before.
        viewModel.maintenanceOrder?.maintenanceOrderAssignee?.role?.let {
            requireView().findViewById<CustomTextView>(R.id.tv_maintenance_assignee_role).text = getString(
                R.string.between_brackets, viewModel.maintenanceOrder?.maintenanceOrderAssignee?.role?.let { getString(it.resId) }
            )
        }
        requireView().findViewById<CustomTextView>(R.id.tv_maintenance_property).text = viewModel.maintenanceOrder?.equipment?.property?.propertyName
        // Floor and unit are passed straight into the format string, even when they are null.
        requireView().findViewById<CustomTextView>(R.id.tv_maintenance_floor).text = getString(
            R.string.floor_string_unit, viewModel.maintenanceOrder?.equipment?.floor,
            viewModel.maintenanceOrder?.equipment?.unit
        )
        requireView().findViewById<CustomTextView>(R.id.tv_maintenance_producer).text = viewModel.maintenanceOrder?.equipment?.make
        requireView().findViewById<CustomTextView>(R.id.tv_maintenance_warranty_expire).text = viewModel.maintenanceOrder?.equipment?.warrantyExpiry?.serverDateFormatted(
            "yyyy-MM-dd",
            "MMM dd, yyyy"
        )
        requireView().findViewById<CustomTextView>(R.id.tv_maintenance_install_date).text = viewModel.maintenanceOrder?.equipment?.installDate?.serverDateFormatted(
            "yyyy-MM-dd",
            "MMM dd, yyyy"
        )

        val btnComplete: CustomButton = requireView().findViewById(R.id.complete_button)
        // Shown only when the user has the complete permission and the order status is not exactly
        // "Completed".
        btnComplete.setVisibleOrGone(viewModel.user?.hasPermission(UserPermissionType.CompleteMaintenanceOrder) == true
                && viewModel.maintenanceOrder?.status != "Completed"
        )

        // Each setupViews call replaces the previous listener, so a tap calls completeOrder only
        // once.
        btnComplete.setOnClickListener {
            viewModel.completeOrder()
        }

        // This block and no_permissions_part below use opposite conditions, so exactly one is
        // visible; a null user shows the no-permissions block.
        requireView().findViewById<LinearLayout>(R.id.permissions_part).setVisibleOrGone(
            viewModel.user?.hasPermission(UserPermissionType.ChangeMaintenanceOrderAssignee) == true
        )
        requireView().findViewById<LinearLayout>(R.id.no_permissions_part).setVisibleOrGone(
            viewModel.user == null || viewModel.user?.hasPermission(UserPermissionType.ChangeMaintenanceOrderAssignee) != true
        )
        if (viewModel.user?.hasPermission(UserPermissionType.ChangeMaintenanceOrderAssignee) == true) {

            var selectedRolePos = 0
            val roles = ArrayList<String>()

            // A role already chosen in the spinner is kept here; otherwise the assignee's current
            // role is used as the starting value.
            if (selectedRole == null) {
                selectedRole = viewModel.maintenanceOrder?.maintenanceOrderAssignee?.role?.value
            }

            // Copies the roles for the spinner and looks for the assignee's role. For example,
            // with roles Manager and Technician and an assignee role value of Technician,
            // selectedRolePos becomes 1 and selectedRole becomes Technician. Without a match, the
            // position stays 0 and selectedRole keeps its earlier value.
            viewModel.assignableRoles.forEachIndexed { index, role ->
                roles.add(role)

                if (role == viewModel.maintenanceOrder?.maintenanceOrderAssignee?.role?.value) {
                    selectedRolePos = index
                    selectedRole = role
                }
            }

            requireView().findViewById<AppSpinnerView>(R.id.spinner_select_role).visibility = View.VISIBLE
            requireView().findViewById<AppSpinnerView>(R.id.spinner_select_role).setData(roles.map { it }, object : AppSpinnerView.AppSpinnerListener {
                override fun onItemSelected(position: Int?) {
                    position?.let {
                        // A null position leaves selectedRole unchanged.
                        selectedRole = roles[it]
                    }
                }
            }, selectedRolePos)


            // Shows the current assignee's first and last name until onActivityResult replaces it
            // with the chosen user's name.
            requireView().findViewById<View>(R.id.ll_change_assignee).findViewById<CustomTextView>(R.id.tv_selected_user).text = getString(
                R.string.full_name, viewModel.maintenanceOrder?.maintenanceOrderAssignee?.firstName, viewModel.maintenanceOrder?.maintenanceOrderAssignee?.lastName
            )
            requireView().findViewById<View>(R.id.ll_change_assignee).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.ll_change_assignee).setOnClickListener {
                showChangeAssignee()
            }
        }
    }

    private fun setAssetsColor() {
        requireView().findViewById<ImageView>(R.id.iv_date).setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_assignee).setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_buildings).setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_marker).setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_warranty_date).setAssetColor(userPreferences.primaryColor)
        requireView().findViewById<ImageView>(R.id.iv_install_date).setAssetColor(userPreferences.primaryColor)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result code equal to AssignableUsers' resultCode is handled; any other result is
        // ignored.
        if (resultCode == ChooseType.AssignableUsers.resultCode) {
            val result = data?.getParcelableExtra<ChooseParam>("arg_chosen_param")
            // A missing result passes a null id on to changeAssignee.
            viewModel.changeAssignee(result?.id)
            // The chosen name is shown right away, before the ASSIGNEE_CHANGED state refreshes the
            // views.
            requireView().findViewById<CustomTextView>(R.id.tv_selected_user).text = result?.name

        }
    }

    private fun showChangeAssignee() {
        // When the fragment manager is null, no dialog is shown.
        fragmentManager?.beginTransaction()?.let { ft ->
            val changeAssignee = ChooseFragment.newInstance(ChooseType.AssignableUsers, role = selectedRole)
            // Makes this fragment the dialog's target so its result comes back through
            // onActivityResult.
            changeAssignee.setTargetFragment(this, ChooseType.User.resultCode)
            changeAssignee.show(ft, "ChooseFragment")
        }
    }

    companion object {
        private const val ARG_MAINTENANCE_ORDER_ID = "arg_maintenance_order_id"

        @JvmStatic
        fun newInstance(maintenanceOrderId: Int?) = MaintenanceDetailsFragment().apply {
            arguments = Bundle().apply {
                maintenanceOrderId?.let {
                    putInt(ARG_MAINTENANCE_ORDER_ID, maintenanceOrderId)
                }
            }
        }
    }

}
