/*
 * Shows a paginated, searchable list of users that can be filtered by status, driven by
 * UsersViewModel. After injection in onCreate, onViewCreated creates the view model, observes its
 * state and copies the fragment arguments into its filterData. It then waits for the current user
 * from UserRepository to build a permission-based adapter and start the first fetch. Each state
 * change from the view model sets the progress indicator, the list visibility and the adapter
 * contents. Adapter callbacks lead to navigation or to invitation resend and cancel calls, and the
 * spinner and search callbacks refetch through the view model.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.users

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.directory.DirectoryAdapterListener
import com.priletia.aspen.mobile.ui.main.directory.DirectoryFragmentDirections
import com.priletia.aspen.mobile.ui.main.directory.company.companyUsers.CompanyUsersFragmentDirections
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.enums.FilterStatusType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.SearchView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_users.*
import javax.inject.Inject

class UsersFragment : BaseFragment(), DirectoryAdapterListener<UserData>, SearchView.SearchViewListener, AppSpinnerView.AppSpinnerListener {

    /**
     * Assigned in initViewModel, so any use before onViewCreated throws; scroll and refresh
     * listeners read it only when their events fire.
     */
    private lateinit var viewModel: UsersViewModel

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Stays null until the current user is emitted, and each emission replaces it with a new
     * adapter.
     */
    private var adapter: UsersAdapter? = null

    /**
     * The order must match the spinner entries, because onItemSelected uses the spinner position
     * as an index here; for example, position 1 gives Invited.
     */
    private val filters = listOf(FilterStatusType.Active, FilterStatusType.Invited, FilterStatusType.Inactive)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields, which must be set before initViewModel reads userRepository.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds the view model before setupViews registers listeners that call into it.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposal follows the view lifecycle, so it runs on every view teardown, not only when
        // the fragment is finally destroyed.
        viewModel.dispose()
    }

    override fun getLayout(): Int = R.layout.fragment_users

    private fun setupViews() {
        // Index 0 preselects the first filter, Active.
        asv_status.setData(filters.map { getString(it.resId) }, this, 0)
        val layoutManager = LinearLayoutManager(context)
        rv_directory.layoutManager = layoutManager
        // PaginationListener reads the view model's isLastPage and isLoading flags to decide
        // whether to call loadMoreItems.
        rv_directory.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                viewModel.fetchUsersNewChuck()
            }

            override fun isLastPage(): Boolean {
                return viewModel.isLastPage
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }
        })

        srl_directory.setOnRefreshListener {
            // Refreshes with the current filter text, so a pull-to-refresh keeps the active
            // search.
            viewModel.fetchUsers(viewModel.filterData.filter)
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UsersViewModel::class.java)
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it?.state) {
                UsersViewModel.UsersViewModelStateType.READY -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                }
                UsersViewModel.UsersViewModelStateType.IN_PROGRESS -> {
                    // If the swipe-refresh spinner is already showing, no second progress
                    // indicator is shown; the list is hidden during any load.
                    if (!srl_directory.isRefreshing) {
                        showProgress(true)
                    }
                    rv_directory.visibility = View.INVISIBLE
                }
                UsersViewModel.UsersViewModelStateType.INVITATION_RESENDING -> {
                    // Only the progress indicator is shown here, and the list visibility is left
                    // as it is.
                    showProgress(true)
                }
                UsersViewModel.UsersViewModelStateType.FETCHED -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                    // The list comes from the view model's userList, not from the state object; a
                    // null list is ignored.
                    viewModel.userList?.let { setUserList(it) }
                }
                UsersViewModel.UsersViewModelStateType.INVITATION_RESENT -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                    showInvitationResentDialog()
                }
                UsersViewModel.UsersViewModelStateType.INVITATION_CANCEL_ERROR -> {
                    showProgress(false)
                    rv_directory.visibility = View.VISIBLE
                    // Unlike ERROR, this branch leaves the swipe-refresh indicator as it is and
                    // shows a dialog instead of a toast.
                    showCancelInvitationErrorDialog(it.message ?: "")
                }
                UsersViewModel.UsersViewModelStateType.ERROR -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                    rv_directory.visibility = View.VISIBLE
                    toast(it?.message)
                }
                else -> {}
            }
        })

        // The property id is always taken from the arguments. The company is taken only while
        // companyId is still null, so a view model that outlives the view keeps its existing
        // company filter.
        arguments?.let {
            if (it.containsKey(ARG_PROPERTY_ID)) {
                viewModel.filterData.propertyId = it.getInt(ARG_PROPERTY_ID)
            }
            if (viewModel.filterData.companyId == null) {
                if (it.containsKey(ARG_COMPANY)) {
                    viewModel.companyData = it.getParcelable<CompanyData>(ARG_COMPANY)
                    viewModel.filterData.companyId = viewModel.companyData?.companyId
                }
            }
        }

        viewModel.companyData?.let {
            // The search hint names the company only when company data is present.
            sv_search_text.setSearchHint(getString(R.string.search_company, it.companyName))
        }

        // Each emission of the current user rebuilds the adapter, rebinds the search listener and
        // triggers a fresh fetch.
        userRepository.getCurrentUser().observe(viewLifecycleOwner, androidx.lifecycle.Observer { user ->
            adapter = if (user.hasPermission(UserPermissionType.EditUserInMyCompany)) {
                // With EditUserInMyCompany, the adapter gets true and the user's company id;
                // otherwise it gets the EditUser permission result and no company id.
                UsersAdapter(true, false, this, user.company?.companyId)
            } else {
                UsersAdapter(user.hasPermission(UserPermissionType.EditUser), false, this)
            }
            rv_directory?.adapter = adapter
            // The status spinner is shown only with FilterUserStatus, and is otherwise removed
            // from the layout.
            asv_status?.setVisibleOrGone(user.hasPermission(UserPermissionType.FilterUserStatus))
            sv_search_text.setListener(this@UsersFragment)
            // This first fetch runs only after the adapter is attached, so the FETCHED state
            // always has a target.
            viewModel.fetchUsers()
        })
    }

    private fun setUserList(users: List<UserData>) {
        // An empty result hides the list and shows the no-results view, and leaves the adapter's
        // previous items untouched.
        if (users.isEmpty()) {
            rv_directory.visibility = View.INVISIBLE
            v_no_results.visibility = View.VISIBLE
        } else {
            rv_directory.visibility = View.VISIBLE
            v_no_results.visibility = View.GONE

            // Page 1 means a new result set, so the list scrolls to the top; later pages keep the
            // current scroll position.
            if (viewModel.filterData.page != null && viewModel.filterData.page == 1) {
                rv_directory.layoutManager?.scrollToPosition(0)
            }

            // The trailing loader row stays visible while more pages remain.
            adapter?.setLoaderVisible(!viewModel.isLastPage)
            adapter?.setItems(users)
        }
    }

    private fun showUserDetails(userData: UserData) {
        // The action is chosen from the current destination, directory or company users; any other
        // destination leads to no navigation.
        if (findNavController().currentDestination?.id == R.id.nav_directory) {
            val action = DirectoryFragmentDirections.actionDirectoryToUserDetails(userData)
            findNavController().navigate(action)
        } else if (findNavController().currentDestination?.id == R.id.nav_company_users) {
            val action = CompanyUsersFragmentDirections.actionCompanyUsersToUserDetails(userData)
            findNavController().navigate(action)
        }
    }

    private fun showEditUser(userData: UserData) {
        // This uses the same destination check as showUserDetails, but with the edit-user actions.
        if (findNavController().currentDestination?.id == R.id.nav_directory) {
            val action = DirectoryFragmentDirections.actionDirectoryToEditUser(userData)
            findNavController().navigate(action)
        } else if (findNavController().currentDestination?.id == R.id.nav_company_users) {
            val action = CompanyUsersFragmentDirections.actionCompanyUsersToEditUser(userData)
            findNavController().navigate(action)
        }
    }

    private fun showInvitationResentDialog() {
        // The empty message and empty listener methods make this a purely informational dialog.
        showInfoDialog(
                AppDialog.AppDialogType.SUCCESS,
                getString(R.string.invitation_resent),
                "",
                getString(R.string.ok),
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    }
                    override fun onAppDialogCancel() {}
        })
    }

    private fun showCancelInvitationDialog(userData: UserData) {
        showInfoDialog(
                AppDialog.AppDialogType.CONFIRM,
                R.string.cancel_invitation_title,
                R.string.cancel_invitation_text,
                R.string.yes_i_sure,
                R.string.dont_cancel,
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                        // The invitation is cancelled only on confirm; dismissing the dialog does
                        // nothing.
                        viewModel.cancelInvitation(userData)
                    }
                    override fun onAppDialogCancel() {}
        })
    }

    private fun showCancelInvitationErrorDialog(text: String) {
        // The view model's error message becomes the dialog body; a null message arrives here as
        // an empty string.
        showInfoDialog(
                AppDialog.AppDialogType.CONFIRM,
                getString(R.string.cancel_invitation_error),
                text,
                getString(R.string.ok),
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    }
                    override fun onAppDialogCancel() {}
        })
    }

    override fun onItemSelect(item: UserData) {
        showUserDetails(item)
    }

    override fun onItemDelete(item: UserData) {
        // Delete acts only on invited users; for anyone else it is ignored.
        if (item.isInvited) {
            showCancelInvitationDialog(item)
        }
    }

    override fun onItemEdit(item: UserData) {
        // For an invited user, the edit action resends the invitation instead of opening the
        // editor.
        if (item.isInvited) {
            viewModel.resendInvitation(item)
        } else {
            showEditUser(item)
        }
    }

    override fun onSearch(text: String) {
        hideKeyboard()
        // The typed text becomes the new search filter for a fresh fetch.
        viewModel.fetchUsers(text)
    }

    override fun onItemSelected(position: Int?) {
        // A null position is ignored.
        position?.let {
            viewModel.setFilterStatus(filters[it])
        }
    }

    companion object {

        private const val ARG_PROPERTY_ID = "arg_property_id"
        private const val ARG_COMPANY = "arg_company"

        /**
         * Leaves out any argument that is null, so the containsKey checks in initViewModel skip
         * it.
         */
        @JvmStatic
        fun newInstance(propertyId: Int? = null, company: CompanyData? = null) =
                UsersFragment().apply {
                    val args = Bundle()
                    propertyId?.let {
                        args.putInt(ARG_PROPERTY_ID, it)
                    }
                    company?.let {
                        args.putParcelable(ARG_COMPANY, it)
                    }
                    arguments = args
                }
    }
}
