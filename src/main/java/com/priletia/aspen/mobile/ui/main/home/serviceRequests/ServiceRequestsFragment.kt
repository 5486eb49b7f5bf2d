/*
 * Shows the current user's service requests as a paged list, with spinners for sort, filter and
 * property, pull-to-refresh, and a toolbar button that phones the property's security number.
 * Dependencies are injected in onCreate. onViewCreated then sets up the view model observers and
 * afterwards the views. Each current-user emission sets up the filters and the property spinner,
 * opens the socket and reloads the list. State changes from the view model drive the progress
 * indicators, the list contents, and the business-hours decision made before a new request is
 * created.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.ServiceRequestResponse
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.enums.ServiceRequestFilterType
import com.priletia.aspen.mobile.utils.enums.ServiceRequestSortType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.ScrollAwareFABBehavior
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_service_requests.*
import javax.inject.Inject

class ServiceRequestsFragment : BaseFragment(), ServiceRequestsAdapter.ServiceRequestsAdapterListener {

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * The order sets spinner positions. Position 0, ClearSort, is stored in the view model as a
     * null sort rather than as ClearSort.
     */
    private val sortBy = listOf(
        ServiceRequestSortType.ClearSort,
        ServiceRequestSortType.Date,
        ServiceRequestSortType.Category,
        ServiceRequestSortType.Status
    )

    private lateinit var viewModel: ServiceRequestsViewModel
    private lateinit var adapter: ServiceRequestsAdapter

    companion object {

        @JvmStatic
        fun newInstance() = ServiceRequestsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onViewCreated, because picasso, userPreferences and
        // userRepository are used there.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViewModel runs before setupUI, yet the user observer writes
        // adapter.highlightOverdue. So the adapter made in setupUI must exist by the time that
        // observer fires.
        initViewModel()
        setupUI()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_service_requests
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model is scoped to the fragment and outlives this view, so only the view-bound
        // work is released here. Selections such as sort, filter and property survive a rebuilt
        // view.
        viewModel.dispose()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. An empty result or a denial ends the call attempt
        // without feedback.
        if (grantResults.isEmpty() || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            return
        }
        when (requestCode) {
            // 1059 is the same request code that checkPermissions passes to requestPermissions.
            1059 ->
                callSecurity()
        }
    }

    // region - ServiceRequestsAdapterListener
    override fun onServiceRequest(item: ServiceRequestResponse?) {
        // A null item is ignored. Otherwise its id is the only thing handed to the details screen.
        item?.also {
            val action = ServiceRequestsFragmentDirections.actionNavServiceRequestToServiceRequestDetailsFragment(serviceRequestId = it.id)
            findNavController().navigate(action)
        }
    }
    // endregion

    // region - UI
    private fun setupUI() {
        (activity as? MainActivity)?.apply {

            // The toolbar's right button does not call directly; it goes through the CALL_PHONE
            // permission check first.
            findViewById<AppToolbar>(R.id.main_toolbar)?.setRightButton(
                true,
                View.OnClickListener { checkPermissions() },
                R.drawable.ic_emergency_call
            )
        }
        fab_create_new_request?.backgroundTintList = ColorStateList.valueOf(userPreferences.primaryColor)

        spinner_sort_by?.findViewById<TextInputEditText>(R.id.et_text)?.apply {
            textSize = 14f
            setLines(2)
        }

        spinner_sort_by?.apply {
            // Posted to the view's queue so the spinner is filled after the current setup pass,
            // once the view model is already assigned.
            post {
                val sortByStrings = sortBy.map { getString(it.resId) }


                // A null or unknown sort gives -1 from indexOf, which is mapped to 0, so the
                // spinner shows ClearSort.
                val selectedSortTypeIndex = sortBy.indexOf(viewModel.selectedSortBy).run {
                    if (this >= 0) this else 0
                }
                spinner_sort_by.setData(sortByStrings, object :
                        AppSpinnerView.AppSpinnerListener{
                    override fun onItemSelected(position: Int?) {
                        if (position == null) {
                            return
                        }
                        // Picking the entry that is already stored does nothing. This avoids a
                        // needless reload. When the sort is null, ClearSort does not compare
                        // equal, so picking it again still reloads.
                        if (viewModel.selectedSortBy == sortBy[position]) {
                            return
                        }
                        viewModel.selectedSortBy=sortBy[position]
                        if (sortBy[position] == ServiceRequestSortType.ClearSort) {
                            viewModel.selectedSortBy = null
                        } else {
                            viewModel.selectedSortBy = sortBy[position]
                        }
                        viewModel.fetchServiceRequests()
                    }
                },selectedSortTypeIndex)
            }
        }
        adapter = ServiceRequestsAdapter(context, picasso, this)
        rv_service_requests?.adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        rv_service_requests?.layoutManager = layoutManager

        // The scroll listener asks the view model whether more pages exist or a load is running.
        // Only when neither holds does it request the next page.
        rv_service_requests?.addOnScrollListener(object :
            PaginationListener(layoutManager) {
            override fun isLastPage(): Boolean
                = viewModel.isLastPage
            override fun isLoading(): Boolean
                = viewModel.isLoading

            override fun loadMoreItems() {
                viewModel.fetchServiceRequestsNewChuck()
            }
        })

        // Pull-to-refresh reloads from the first page. The refresh indicator is turned off again
        // by the READY, FINISHED, ERROR or HIDE_PROGRESS states.
        srl_service_requests?.setOnRefreshListener { viewModel.fetchServiceRequests() }

        rv_service_requests?.let { recyclerView ->
            fab_create_new_request?.let { button ->
                ScrollAwareFABBehavior(recyclerView, button).start()
            }
        }

        // The button does not navigate itself. It starts the after-hours check, and the outcome
        // arrives later as CHECKED_WORKING_HOURS.
        fab_create_new_request?.setOnClickListener { viewModel.isAfterHours() }
        btn_create?.setOnClickListener { findNavController().navigate(R.id.action_nav_service_request_to_serviceRequestCreateFragment) }
    }
    // endregion

    // region - ViewModel
    private fun initViewModel() {
        // Scoped to this fragment, so a recreated view gets the same view model back.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ServiceRequestsViewModel::class.java)

        // This clears any observers registered with the fragment itself as owner. The new observer
        // is tied to the view lifecycle, so it is dropped when the view is destroyed.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->

            when (state?.state) {
                ServiceRequestsViewModel.ServiceRequestViewModelStateType.READY -> {

                    srl_service_requests?.isRefreshing = false
                    showProgress(false)
                }

                ServiceRequestsViewModel.ServiceRequestViewModelStateType.IN_PROGRESS -> {
                    // The centre progress shows only when the load was not started by
                    // pull-to-refresh, so two spinners never show at once. The list stays hidden
                    // until a later state shows it again.
                    if (srl_service_requests?.isRefreshing == false) {
                        showProgress(true)
                    }
                    rv_service_requests?.visibility = View.INVISIBLE
                }

                ServiceRequestsViewModel.ServiceRequestViewModelStateType.FINISHED -> {

                    srl_service_requests?.isRefreshing = false
                    showProgress(false)

                    // A null groupedList leaves the list as IN_PROGRESS left it, which is
                    // invisible.
                    viewModel.groupedList?.let { setServiceRequestList(it) }
                }

                ServiceRequestsViewModel.ServiceRequestViewModelStateType.ERROR -> {

                    srl_service_requests?.isRefreshing = false
                    showProgress(false)
                    // IN_PROGRESS hid the list, so the list as it stands, or the empty view, shows again.
                    viewModel.groupedList?.let { setServiceRequestList(it) }
                    toast(state.message)
                }

                ServiceRequestsViewModel.ServiceRequestViewModelStateType.HIDE_PROGRESS -> {
                    srl_service_requests?.isRefreshing = false
                    showProgress(false)
                }

                ServiceRequestsViewModel.ServiceRequestViewModelStateType.SERVICES_REQUEST_CHANGED -> {
                    // A change announced by the view model, such as one arriving over the socket,
                    // triggers a full reload.
                    viewModel.fetchServiceRequests()
                }

                ServiceRequestsViewModel.ServiceRequestViewModelStateType.CHECKED_WORKING_HOURS -> {
                    showProgress(false)
                    // A null result counts as within business hours, so the user goes straight to
                    // the create screen.
                    if (viewModel.isAfterHours == true) {
                        showInfoDialog(
                            AppDialog.AppDialogType.CONFIRM,
                            R.string.business_hours_alert,
                            R.string.business_hours_are_closed,
                            R.string.call_security,
                            R.string.not_an_emergency,
                            object : AppDialog.AppDialogListener {
                                override fun onAppDialogConfirm(
                                    commentMessage: String?,
                                    extendedDelayDate: String?,
                                    password: String?
                                ) {
                                    // Confirming means "call security". That follows the same
                                    // permission path as the toolbar button.
                                    checkPermissions()
                                }

                                override fun onAppDialogCancel() {
                                    // Declining the emergency call still lets the user create an
                                    // ordinary request.
                                    findNavController().navigate(R.id.action_nav_service_request_to_serviceRequestCreateFragment)
                                }

                            })
                    } else {
                        findNavController().navigate(R.id.action_nav_service_request_to_serviceRequestCreateFragment)
                    }
                }
                else -> {}
            }
        })

        // Runs on each user emission. It stores the user, rebuilds the filters, and shows the
        // property spinner only with ViewAllServiceRequests. It also opens the socket and
        // refetches, so every new user value causes a reload.
        userRepository.getCurrentUser().observe(viewLifecycleOwner, Observer { user ->
            viewModel.userData = user

            setPossibleFilters()

            if (user.hasPermission(UserPermissionType.ViewAllServiceRequests)) {
                spinner_property?.setVisibleOrGone(true)
                setProperties()
            }

            adapter.highlightOverdue = user.hasPermission(UserPermissionType.HighlightOverdueServiceRequest)
            viewModel.setupSocket()
            viewModel.fetchServiceRequests()
        })
    }
    // endregion

    // region - Private
    private fun setServiceRequestList(serviceRequests: List<Any>) {
        // An empty result does not clear the adapter. It only swaps the list for the empty view
        // below.
        if (serviceRequests.isNotEmpty()){
            viewModel.filterData.page?.let {
                // Page 1 means a fresh load, not an appended chunk, so the list jumps back to the
                // top and the button reappears.
                if (it == 1) {
                    fab_create_new_request?.show()
                    rv_service_requests.layoutManager?.scrollToPosition(0)
                }
            }
            // A trailing loader row is shown while more pages remain.
            adapter.isLoaderVisible = viewModel.isLastPage.not()
            adapter.setServiceRequests(serviceRequests)
        }

        ll_empty_list.setVisibleOrGone(serviceRequests.isEmpty())
        rv_service_requests.setVisibleOrGone(serviceRequests.isNotEmpty())

        with (fab_create_new_request) {
            // The create button needs both a non-empty list and SubmitServiceRequest. A null user
            // counts as lacking the permission.
            setVisibleOrGone(
                    serviceRequests.isNotEmpty()
                    && viewModel.userData?.hasPermission(UserPermissionType.SubmitServiceRequest) ?: false)
        }
    }

    /**
     * Worked cases, assuming both browse permissions give All: with All and MySubmittedRequests
     * the list is [All, MySubmittedRequests] and the default is 1. With All, AssignedToMe and
     * MySubmittedRequests the default stays 1, on AssignedToMe. With no permissions the list is
     * empty and selectedFilter is left unchanged.
     */
    private fun setPossibleFilters() {
        val possibleFilters = ArrayList<ServiceRequestFilterType>()

        val user = viewModel.userData
        var defaultFilterIndex = 0

        if (user?.hasPermission(UserPermissionType.BrowseAllServiceRequestsForMyCompany) == true) {
            possibleFilters.add(ServiceRequestFilterType.All)
            defaultFilterIndex = 0

        } else if (user?.hasPermission(UserPermissionType.BrowseAllServiceRequestsForMyProperty) == true) {
            possibleFilters.add(ServiceRequestFilterType.All)
            defaultFilterIndex = 0
        }

        if (user?.hasPermission(UserPermissionType.BrowseServiceRequestsAssignedToMe) == true) {
            possibleFilters.add(ServiceRequestFilterType.AssignedToMe)
            // AssignedToMe takes precedence as the default whenever it is allowed.
            defaultFilterIndex = possibleFilters.size - 1
        }

        if (user?.hasPermission(UserPermissionType.BrowseMySubmittedServiceRequest) == true) {

            if (user.hasPermission(UserPermissionType.BrowseServiceRequestsAssignedToMe).not()) {
                // The size is read before the add, so it is the index MySubmittedRequests is about
                // to get.
                defaultFilterIndex = possibleFilters.size
            }

            possibleFilters.add(ServiceRequestFilterType.MySubmittedRequests)
        }

        // A filter the user had already picked is kept if it is still allowed. Otherwise the
        // permission-based default is used.
        var index = possibleFilters.indexOf(viewModel.selectedFilter)
        if (index < 0) {
            index = defaultFilterIndex
        }

        if (possibleFilters.isNotEmpty()){
            viewModel.selectedFilter = possibleFilters[index]
        }

        // With zero or one filter there is nothing to choose, so the spinner is hidden, but
        // selectedFilter is still set above.
        if (possibleFilters.size < 2) {
            spinner_filter_by?.setVisibleOrGone(false)
        } else {

            val filterStrings = possibleFilters.map { getString(it.resId) }

            with(spinner_filter_by) {
                findViewById<TextInputEditText>(R.id.et_text)?.textSize = 14f
                findViewById<TextInputEditText>(R.id.et_text)?.setLines(2)

                setData(filterStrings, object :
                        AppSpinnerView.AppSpinnerListener {
                    override fun onItemSelected(position: Int?) {
                        if (position == null) {
                            return
                        }

                        // Picking the filter that is already stored does not reload.
                        if (viewModel.selectedFilter == possibleFilters[position]) {
                            return
                        }

                        viewModel.selectedFilter = possibleFilters[position]
                        viewModel.fetchServiceRequests()
                    }
                }, index)
            }
        }
    }

    private fun setProperties() {
        viewModel.getProperties()
        // Each emission of the property list rebuilds the spinner entries and restores the stored
        // selection.
        viewModel.properties.observe(viewLifecycleOwner, Observer { properties ->
            val position = getSpinnerPositionFromProperty(viewModel.selectedProperty)
            val displayedNames = arrayListOf(getString(R.string.all_properties))

            // A property without a name still takes a blank entry, so positions stay aligned with
            // the list.
            properties.forEach { displayedNames.add(it.propertyName ?: "") }

            spinner_property?.setData(displayedNames.toList(),
                    object : AppSpinnerView.AppSpinnerListener{
                        override fun onItemSelected(position: Int?) {
                            // Any pick reloads, even the current one. Position 0 maps to null,
                            // meaning all properties.
                            viewModel.selectedProperty = getPropertyFromSpinnerPosition(position)
                            viewModel.fetchServiceRequests()
                        }
                    },position)
        })
    }

    // The first spinner entry is "all properties", so list positions are shifted by one
    private fun getSpinnerPositionFromProperty(property: Property?): Int {
        var position = 0
        property?.let {
            viewModel.properties.value?.let { properties ->
                position = properties.indexOfFirst { p -> p.propertyId == property.propertyId } + 1
            }
        }
        return position
    }

    private fun getPropertyFromSpinnerPosition(position: Int?): Property? {
        if (position == null) {
            return null
        }
        // Undoes the shift of one for the "all properties" row. Position 0 becomes -1, which is
        // out of range, so null is returned.
        val listPosition = position - 1
        viewModel.properties.value?.let {
            if (listPosition in 0 until it.size)  {
                return it[listPosition]
            }
        }
        return null
    }

    private fun checkPermissions() {
        val activity = activity
        // With no attached activity the check is skipped and permission is requested instead. A
        // grant then reaches callSecurity through onRequestPermissionsResult.
        if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callSecurity()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 1059)
        }
    }

    private fun callSecurity() {
        try {
            // The number comes from the property of the current user held by the view model.
            val phone = viewModel.userData?.property?.securityPhone
            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
            startActivity(intent)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
// endregion
