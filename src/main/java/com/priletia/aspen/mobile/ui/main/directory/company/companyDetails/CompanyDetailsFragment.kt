/*
 * Shows one company's details, fetched by the id in the navigation arguments, and lets the user
 * edit, activate or deactivate it or open the employees of an assigned property. When the view is
 * created, the view model is built, its state is observed, and the fetch starts. The
 * COMPANY_FETCHED state then fills the screen from the view model's companyData, so every binding
 * step expects that data to be loaded. Permissions of the current user, read once from the
 * repository, decide which header actions, list options and credit fields appear.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyDetails

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.formattedValue
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.directory.company.companyDetails.CompanyDetailsViewModel.CompanyDetailsStateType
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.ViewInfoHeader
import kotlinx.android.synthetic.main.fragment_company_details.view.*
import javax.inject.Inject

class CompanyDetailsFragment : BaseFragment(),
    ViewInfoHeader.ViewInfoHeaderListener,
    AssignedPropertiesAdapterListener<Property> {

    private lateinit var viewModel: CompanyDetailsViewModel
    private val args by navArgs<CompanyDetailsFragmentArgs>()

    /**
     * Created only once the current user has been read in setupViews, so it stays null until then.
     */
    private var adapter: AssignedPropertiesAdapter? = null

    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before setupViews reads userRepository and userPreferences.
        component.injectInto(this)
    }

    override fun getLayout(): Int = R.layout.fragment_company_details

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes view-model work together with the view, since the observed states call view!!
        // and would fail once the view is gone.
        viewModel.dispose()
    }

    /**
     * Called on COMPANY_FETCHED. The plain field bindings below run at once, while the
     * user-dependent parts run whenever the current user arrives, which may be after them.
     */
    private fun setupViews() {
        userRepository.getCurrentUser().observeOnce(Observer { user ->
            view!!.vih_company_info.setOptions(
                hasDelete = user.hasPermission(UserPermissionType.DeleteCompany),
                hasEdit = user.hasPermission(UserPermissionType.EditCompany)
            )

            // True when the user does not hold the HideViewEmployee permission.
            val hideEmployee = !user.hasPermission(UserPermissionType.HideViewEmployee)
            val canSeeMyEmployee = canSeeEmployee(user)
            // The flag is an Int, and only 1 counts as on, so a null companyData gives false.
            val usesDistrictManager = viewModel.companyData?.usesDistrictManager == 1
            val propertyId = user.property?.propertyId
            adapter = AssignedPropertiesAdapter(hideEmployee, canSeeMyEmployee, usesDistrictManager, propertyId, this)
            // The adapter keeps no items when companyData or its property list is null.
            viewModel.companyData?.companyProperties?.let {
                adapter?.setItems(it)
            }
            view!!.rv_assigned_property.adapter = adapter

            // Credit editing shows for users who may edit any company or who belong to this one,
            // and then only when hasAmenities() is true. For example, a user without EditCompany
            // whose company id matches still sees it when amenities are on.
            val showAmountEditing = user.hasPermission(UserPermissionType.EditCompany) ||
                    viewModel.companyData?.companyId == user.company?.companyId
            view!!.credits_part.setVisibleOrGone(showAmountEditing && userPreferences.hasAmenities())

            view!!.remaining_credits_view.setData(getString(R.string.remaining_credits), viewModel.companyData?.credits, true)
        })

        view!!.vif_legal_name.setValue(viewModel.companyData?.companyName.formattedValue(context))
        view!!.vif_industry.setValue(viewModel.companyData?.industry.formattedValue(context))
        view!!.vif_description.setValue(viewModel.companyData?.description.formattedValue(context))
        // The row uses the same flag-equals-1 rule as the adapter, and its value is still set
        // while it is hidden.
        view!!.vif_district_manager.setVisibleOrGone(viewModel.companyData?.usesDistrictManager == 1)
        view!!.vif_district_manager.setValue(viewModel.companyData?.districtManager?.fullName)

        // The listener is registered after the header is filled, so header actions come back to
        // edit, delete, deactivate, activate and onWebSite here.
        viewModel.companyData?.let { view!!.vih_company_info.set(it) }
        view!!.vih_company_info.setListener(this)
    }

    /**
     * True only when the user's company id equals this company's and the user holds
     * ViewUserInMyCompany. If both ids are null they compare equal, so the permission alone
     * decides.
     */
    private fun canSeeEmployee(userData: UserData): Boolean {
        return viewModel.companyData?.companyId == userData.company?.companyId && userData.hasPermission(
            UserPermissionType.ViewUserInMyCompany
        )
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the view model and its companyData outlive a view
        // recreation, while the state observer is attached anew for each view.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CompanyDetailsViewModel::class.java)
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer { state ->
                when (state.state) {
                    CompanyDetailsStateType.READY -> showProgress(false)
                    CompanyDetailsStateType.IN_PROGRESS -> showProgress(true)
                    CompanyDetailsStateType.COMPANY_FETCHED -> {
                        showProgress(false)
                        setupViews()
                    }
                    // Refreshes only the header from companyData and leaves the list and fields as
                    // setupViews left them.
                    CompanyDetailsStateType.FINISHED -> {
                        showProgress(false)
                        viewModel.companyData?.let { view!!.vih_company_info.set(it) }
                    }
                    CompanyDetailsStateType.ERROR -> {
                        showProgress(false)
                        toast(state?.message)
                    }
                }
            })

        // The fetch starts after the observer is attached, and each new view triggers a new fetch.
        viewModel.fetchCompany(args.companyId)
    }

    private fun showEditCompany() {
        // Navigating only while this screen is the current destination stops a second tap from
        // calling an action that the next destination lacks.
        findNavController().currentDestination?.let {
            if (it.id == R.id.nav_company_details) {
                viewModel.companyData?.companyId?.let { companyId ->
                    val action = CompanyDetailsFragmentDirections.actionCompanyDetailsToEditCompany(companyId)
                    findNavController().navigate(action)
                }
            }
        }
    }

    private fun showCompanyUsers(property: Property) {
        findNavController().currentDestination?.let {
            if (it.id == R.id.nav_company_details) {
                // Does nothing while companyData is null, that is, before a fetch has filled it.
                viewModel.companyData?.let { companyData ->
                    val action =
                        CompanyDetailsFragmentDirections.actionCompanyDetailsToCompanyUsers(
                            companyData,
                            property
                        )
                    findNavController().navigate(action)
                }
            }
        }
    }

    private fun showDeactivateDialog() {
        showInfoDialog(
            type = AppDialog.AppDialogType.CONFIRM,
            title = R.string.deactivate_company,
            subtitle = R.string.deactivate_company_text,
            buttonText = R.string.yes_i_sure,
            cancelText = R.string.dont_deactivate,
            onListener = object : AppDialog.AppDialogListener {
                // The comment, date and password fields of the dialog are ignored, and confirming
                // only calls deactivateCompany.
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    viewModel.deactivateCompany()
                }

                override fun onAppDialogCancel() {
                    // nothing to do
                }

            }
        )
    }

    private fun showActivateDialog() {
        showInfoDialog(
            type = AppDialog.AppDialogType.CONFIRM,
            title = R.string.activate_company,
            subtitle = R.string.activate_company_text,
            buttonText = R.string.yes_i_sure,
            cancelText = R.string.dont_activate,
            onListener = object : AppDialog.AppDialogListener {
                // As with deactivation, the dialog's text fields are ignored, and confirming only
                // calls activateCompany.
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    viewModel.activateCompany()
                }

                override fun onAppDialogCancel() {
                    // nothing to do
                }

            }
        )
    }

    override fun onViewEmployees(item: Property) {
        showCompanyUsers(item)
    }

    override fun edit() {
        showEditCompany()
    }

    /**
     * The header's delete action does no work in this fragment.
     */
    override fun delete() {
    }

    override fun deactivate() {
        showDeactivateDialog()
    }

    override fun activate() {
        showActivateDialog()
    }

    override fun onWebSite(company: CompanyData) {
        // Opens the web view only when the formatted website is non-null.
        company.website.formattedValue(context)?.let { showWebView(it) }
    }
}
