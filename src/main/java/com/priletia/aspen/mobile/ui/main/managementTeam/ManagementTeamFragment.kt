/*
 * Shows the management-team user list with status filtering, search, paging and pull-to-refresh,
 * and offers invite, resend, cancel-invitation and deactivate actions. The fragment drives
 * everything through ManagementTeamViewModel and redraws from its state LiveData. The adapter and
 * the first fetch wait until the current user is known, because both depend on that user's
 * permissions. Adapter callbacks open dialogs or navigation, and confirmed dialogs call back into
 * the view model.
 */
package com.priletia.aspen.mobile.ui.main.managementTeam

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.directory.DirectoryAdapterListener
import com.priletia.aspen.mobile.ui.main.directory.user.users.UsersAdapter
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.enums.FilterStatusType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.ScrollAwareFABBehavior
import com.priletia.aspen.mobile.views.SearchView
import kotlinx.android.synthetic.main.fragment_management_team.*
import javax.inject.Inject

/**
 * Acts as its own listener for adapter rows, the search box and the status spinner, so every user
 * action is routed through this class to the view model.
 */
class ManagementTeamFragment : BaseFragment(),
    DirectoryAdapterListener<UserData>,
    SearchView.SearchViewListener,
    AppSpinnerView.AppSpinnerListener {

    /**
     * Both injected fields are filled by component.injectInto in onCreate, so they must not be
     * read before onCreate.
     */
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var userPreferences: UserPreferences

    private lateinit var viewModel: ManagementTeamViewModel
    /**
     * Stays null until the current user first emits; calls on it use safe calls so an earlier
     * result is dropped rather than crashing.
     */
    private var adapter: UsersAdapter? = null
    /**
     * The order must match the spinner labels built in setupViews, because onItemSelected turns a
     * spinner position straight into an index here (0 = Active, 1 = Invited, 2 = Inactive).
     */
    private val filters = listOf(
        FilterStatusType.Active,
        FilterStatusType.Invited,
        FilterStatusType.Inactive
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        component.injectInto(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_management_team
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must be assigned before setupViews installs listeners whose lambdas read
        // it.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.dispose()
    }

    // Init views
    private fun setupViews() {
        // Labels are mapped in the same order as filters; the 0 passed to setData preselects
        // Active.
        val statuses = filters.map { getString(it.resId) }

        requireView().findViewById<AppSpinnerView>(R.id.asv_status).setData(statuses,
                this,
                0)

        val layoutManager = LinearLayoutManager(context)
        rv_directory.layoutManager = layoutManager
        // Asks the view model for the next chunk when scrolling nears the end; isLastPage and
        // isLoading let the listener skip requests while a load is running or nothing is left.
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
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_directory).setOnRefreshListener {
            // Pull-to-refresh reloads using the filter text already stored in filterData.
            viewModel.fetchUsers(viewModel.filterData.filter)
        }

        ScrollAwareFABBehavior(
            rv_directory,
            fab_invite_user
        ).start()
        // The invite button is tinted with the stored primary colour.
        fab_invite_user.backgroundTintList = ColorStateList.valueOf(userPreferences.primaryColor)
        fab_invite_user.setOnClickListener {
            findNavController().navigate(R.id.action_navManagementFragment_to_navInviteTeamMemberFragment)
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ManagementTeamViewModel::class.java)
        // Null states are ignored; each state type decides which of the two progress indicators
        // and the list are visible.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            state ?: return@Observer
            when (state.state) {
                ManagementTeamViewModel.ManagementTeamViewModelStateType.READY -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_directory).isRefreshing = false
                    showProgress(false)
                }
                ManagementTeamViewModel.ManagementTeamViewModelStateType.IN_PROGRESS -> {
                    // When the swipe spinner is already showing, the full progress indicator is
                    // skipped so two indicators do not appear at once.
                    if (!requireView().findViewById<SwipeRefreshLayout>(R.id.srl_directory).isRefreshing) {
                        showProgress(true)
                    }
                    // The list stays hidden until FINISHED with a non-null list, ERROR or
                    // INVITATION_CANCEL_ERROR makes it visible again.
                    rv_directory.visibility = View.INVISIBLE
                }
                ManagementTeamViewModel.ManagementTeamViewModelStateType.FINISHED -> {
                    showProgress(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_directory).isRefreshing = false
                    // If userList is null the list keeps the INVISIBLE state set during loading.
                    val users = viewModel.userList ?: return@Observer
                    setUserList(users)
                }
                ManagementTeamViewModel.ManagementTeamViewModelStateType.ERROR -> {
                    showProgress(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_directory).isRefreshing = false
                    rv_directory.visibility = View.VISIBLE
                    toast(state.message)
                }
                // Unlike ERROR, no toast is shown here and the swipe spinner is not reset.
                ManagementTeamViewModel.ManagementTeamViewModelStateType.INVITATION_CANCEL_ERROR -> {
                    showProgress(false)
                    rv_directory.visibility = View.VISIBLE
                }
                ManagementTeamViewModel.ManagementTeamViewModelStateType.INVITATION_RESENDING -> {
                    showProgress(true)
                }
                ManagementTeamViewModel.ManagementTeamViewModelStateType.INVITATION_RESENT -> {
                    showProgress(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_directory).isRefreshing = false
                    showInvitationResentDialog()
                }
                else -> {
                }
            }
        })
        // Runs on every current-user emission, so each emission builds a new adapter and starts a
        // new fetch.
        userRepository.getCurrentUser().observe(viewLifecycleOwner, Observer {
            // Users with EditUserInMyCompany can always delete and get their company id passed in;
            // the others can delete only with DeleteUser and get no company id.
            adapter = if (it.hasPermission(UserPermissionType.EditUserInMyCompany)) {
                UsersAdapter(
                    canEdit = false,
                    canDelete = true,
                    listener = this,
                    companyId = it.company?.companyId,
                    isAspenTeam = true
                )
            } else {
                UsersAdapter(
                    canEdit = false,
                    canDelete = it.hasPermission(UserPermissionType.DeleteUser),
                    listener = this,
                    isAspenTeam = true
                )
            }

            if (rv_directory != null) {
                rv_directory.adapter = adapter
            }

            // The status spinner is shown only to users holding FilterUserStatus and is otherwise
            // gone.
            if (requireView().findViewById<AppSpinnerView>(R.id.asv_status) != null) {
                requireView().findViewById<AppSpinnerView>(R.id.asv_status).setVisibleOrGone(
                        it.hasPermission(UserPermissionType.FilterUserStatus)
                )
            }

            requireView().findViewById<SearchView>(R.id.sv_search_text).setListener(this)

            // The first fetch is started only after the adapter is attached, so the results have
            // somewhere to go.
            viewModel.fetchUsers()
        })
    }

    // Methods
    private fun setUserList(users: List<UserData>) {
        // An empty result hides the list and shows the no-results view in its place.
        if (users.isEmpty()) {
            rv_directory.visibility = View.INVISIBLE
            v_no_results.visibility = View.VISIBLE
        } else {
            rv_directory.visibility = View.VISIBLE
            v_no_results.visibility = View.GONE

            // Page 1 is a fresh result set, so the list jumps back to the top; later pages keep
            // the scroll position.
            if (viewModel.filterData.page == 1) {
                rv_directory.layoutManager?.scrollToPosition(0)
            }

            // The footer loader stays visible while more pages remain, for example hidden once
            // isLastPage is true.
            adapter?.setLoaderVisible(!viewModel.isLastPage)
            adapter?.setItems(users)
        }
    }

    private fun showInvitationResentDialog() {
        // A success notice with an empty body; both listener callbacks do nothing, so closing the
        // dialog has no other effect.
        showInfoDialog(
            AppDialog.AppDialogType.SUCCESS,
            getString(R.string.invitation_resent),
            "",
            getString(R.string.ok),
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {}
                override fun onAppDialogCancel() {}
            })
    }

    private fun showUserDetails(userData: UserData) {
        // The flag is set on the same object that is then passed as the navigation argument.
        userData.isManagementTeamUI = true
        val action =
            ManagementTeamFragmentDirections.actionNavManagementFragmentToUserDetails(userData)
        findNavController().navigate(action)
    }

    private fun showCancelInvitationDialog(userData: UserData) {
        showInfoDialog(
            AppDialog.AppDialogType.CONFIRM,
            R.string.cancel_invitation_title,
            R.string.cancel_invitation_text,
            R.string.yes_i_sure,
            R.string.dont_cancel,
            object : AppDialog.AppDialogListener {
                override fun onAppDialogCancel() {
                }

                // Only confirming the dialog cancels the invitation; dismissing it does nothing.
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    viewModel.cancelInvitation(userData)
                }
            })
    }

    private fun showDeactivateDialog(userId: Int?) {
        showInfoDialog(
            AppDialog.AppDialogType.CONFIRM,
            R.string.deactivate_account,
            R.string.deactivate_employee_text,
            R.string.yes_i_sure,
            R.string.dont_deactivate,
            object : AppDialog.AppDialogListener {
                override fun onAppDialogCancel() {
                }

                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    // A null id makes confirming a no-op.
                    userId?.let {
                        viewModel.deactivateAccount(it)
                    }
                }
            })
    }

    // Listeners
    override fun onItemSelected(position: Int?) {
        // A null position is ignored; any other position indexes filters directly.
        position?.let {
            viewModel.setFilterStatus(filters[position])
        }
    }

    override fun onItemSelect(item: UserData) {
        showUserDetails(item)
    }

    override fun onItemDelete(item: UserData) {
        // The delete action means cancelling the invitation for invited users and deactivating the
        // account for everyone else.
        if (item.isInvited) showCancelInvitationDialog(item) else showDeactivateDialog(item.id)
    }

    override fun onItemEdit(item: UserData) {
        // The edit callback is used to resend an invitation, even though both adapters are built
        // with canEdit = false.
        viewModel.resendInvitation(item)
    }

    override fun onSearch(text: String) {
        // Hides the keyboard, then fetches again with the typed text as the filter.
        hideKeyboard()
        viewModel.fetchUsers(text)
    }
}
