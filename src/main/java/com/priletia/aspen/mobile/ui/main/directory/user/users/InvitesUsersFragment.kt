/*
 * Lists invite entries as a paged, pull-to-refresh list and lets the user approve or reject each
 * entry's access after a confirmation dialog. Control starts in onViewCreated, where initViewModel
 * observes UsersViewModel state and requests the current user. A USER_FETCHED state then triggers
 * the first invites fetch, and FETCHED hands the list to setUserList. Confirming a dialog, pulling
 * to refresh and any PushNotificationEvent received between onStart and onStop all lead back to
 * fetchInvitesUsers. The floating button opens the email invite screen, passing the user's company
 * and property as arguments.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.users

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.ChooseParam
import com.priletia.aspen.mobile.model.InvitesData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.events.PushNotificationEvent
import com.priletia.aspen.mobile.views.AppDialog
import com.squareup.picasso.Picasso
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_invites.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvitesUsersFragment : BaseFragment(), InvitesAdapter.InvitesAdapterListener {

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var viewModel: UsersViewModel

    /**
     * Created in initViewModel and kept nullable, so the calls made on it in setUserList are
     * skipped if it is not yet set.
     */
    private var adapter: InvitesAdapter? = null

    override fun getLayout() = R.layout.fragment_invites

    companion object {

        @JvmStatic
        fun newInstance(): InvitesUsersFragment {
            return InvitesUsersFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated, so picasso and userPreferences are ready when
        // setupViews reads the primary colour.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel assigns the lateinit viewModel that the click, scroll and refresh
        // listeners in setupViews read.
        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.dispose()
    }

    override fun onStart() {
        super.onStart()
        // Events are received only while the fragment is started, and registration is always
        // paired with the unregister in onStop. Since onViewCreated runs before onStart, viewModel
        // is already set when onMessageEvent fires.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun setupViews() {
        fab_invite_user.backgroundTintList =
            ColorStateList.valueOf(userPreferences.primaryColor)
        fab_invite_user.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable(
                "arg_selected_company",
                ChooseParam(
                    id = viewModel.userData?.company?.companyId.toString(),
                    name = viewModel.userData?.company?.companyName))
            bundle.putParcelable(
                "arg_selected_property",
                ChooseParam(
                    id = viewModel.userData?.property?.propertyId.toString(),
                    name = viewModel.userData?.property?.propertyName))
            (activity as MainActivity).showScreen(R.id.inviteEmailsListFragment, bundle)
        }

        val linearLayoutManager = LinearLayoutManager(context)
        rv_invites.layoutManager = linearLayoutManager
        // Hands the view model's isLastPage and isLoading flags to the listener, and asks for the
        // next chunk through loadMoreItems.
        rv_invites.addOnScrollListener(object : PaginationListener(linearLayoutManager) {
            override fun loadMoreItems() {
                viewModel.fetchInvitesUsersNewChuck()
            }

            override fun isLastPage() = viewModel.isLastPage
            override fun isLoading() = viewModel.isLoading
        })
        // Pull-to-refresh uses the full fetchInvitesUsers rather than the next-chunk fetch.
        srl_directory.setOnRefreshListener { viewModel.fetchInvitesUsers() }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UsersViewModel::class.java)
        viewModel.state.observe(viewLifecycleOwner, Observer {
            // A null state value falls through to the empty else branch and is ignored.
            when (it?.state) {
                UsersViewModel.UsersViewModelStateType.READY -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                }
                UsersViewModel.UsersViewModelStateType.IN_PROGRESS -> {
                    // Avoids a second spinner when the swipe-refresh indicator is already showing.
                    // The list stays hidden until FETCHED or ERROR makes it visible again.
                    if (!srl_directory.isRefreshing) {
                        showProgress(true)
                    }
                    rv_invites.visibility = View.INVISIBLE

                }
                // Fetching the user is the first step of a chain, and only once it reports
                // USER_FETCHED are the invites requested.
                UsersViewModel.UsersViewModelStateType.USER_FETCHED -> viewModel.fetchInvitesUsers()
                UsersViewModel.UsersViewModelStateType.FETCHED -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                    // A null invitesList leaves the current rows and visibility unchanged.
                    viewModel.invitesList?.let { setUserList(it) }
                }
                // After an approval or rejection, the list is reloaded so the changed entry is
                // shown with its current data.
                UsersViewModel.UsersViewModelStateType.VERIFIED_ACCESS -> {
                    showProgress(false)
                    viewModel.fetchInvitesUsers()
                }
                UsersViewModel.UsersViewModelStateType.REJECTED_ACCESS -> {
                    showProgress(false)
                    viewModel.fetchInvitesUsers()
                }
                UsersViewModel.UsersViewModelStateType.ERROR -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                    // On error the previous rows are shown again, because IN_PROGRESS hid them.
                    rv_invites.visibility = View.VISIBLE
                    toast(it.message)
                }
                else -> {}
            }
        })

        adapter = InvitesAdapter(this)
        rv_invites?.let {
            it.adapter = adapter
        }
        // Clears the status filter before the first request chain starts, so a status value left
        // over from earlier does not narrow it.
        viewModel.filterData.status = null
        viewModel.fetchUser()
    }

    private fun setUserList(data: List<InvitesData>) {
        // An empty result hides the list and shows the empty-state layout instead of an empty
        // RecyclerView.
        if (data.isEmpty()) {
            rv_invites.visibility = View.INVISIBLE
            ll_empty_list.visibility = View.VISIBLE
        } else {
            rv_invites.visibility = View.VISIBLE
            ll_empty_list.visibility = View.GONE
            // Page 1 means a fresh load, so the list jumps back to the top. For pages 2 and later
            // the scroll position is kept.
            if (viewModel.filterData.page == 1) rv_invites.layoutManager?.scrollToPosition(0)
            // The adapter's loader row stays visible while more pages remain, and disappears once
            // isLastPage is true.
            adapter?.setLoaderVisible(!viewModel.isLastPage)
            adapter?.setItems(data)
        }
    }

    private fun showApproveAccessDialog(item: InvitesData) {
        showInfoDialog(
            AppDialog.AppDialogType.CONFIRM,
            this.getString(R.string.confirm_choice),
            this.getString(R.string.are_you_sure_you_wish_approve,
                item.firstName,
                item.lastName,
                item.email),
            this.getString(R.string.confirm_button), this.getString(R.string.cancel),
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    // Only confirming sends the entry's code for approval. Cancelling does
                    // nothing, and the entry stays as it was.
                    viewModel.verifyTenantAccess(item.code)
                }

                override fun onAppDialogCancel() {}
            }
        )
    }

    private fun showRejectAccessDialog(item: InvitesData) {
        showInfoDialog(
            AppDialog.AppDialogType.CONFIRM,
            this.getString(R.string.confirm_choice),
            this.getString(R.string.are_you_sure_you_wish_reject,
                item.firstName,
                item.lastName,
                item.email),
            this.getString(R.string.confirm_button), this.getString(R.string.cancel),
            object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    // Mirrors the approve dialog but sends the code to rejectTenantAccess.
                    viewModel.rejectTenantAccess(item.code)
                }

                override fun onAppDialogCancel() {}
            }
        )
    }


    /**
     * Delivered on the main thread, where the state observer also runs. Every push notification,
     * whatever its content, triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PushNotificationEvent) {
        viewModel.fetchInvitesUsers()
    }

    override fun onApprove(invites: InvitesData) {
        showApproveAccessDialog(invites)
    }

    /**
     * The adapter's cancel action is treated as a rejection, behind a confirmation dialog.
     */
    override fun onCancel(invites: InvitesData) {
        showRejectAccessDialog(invites)
    }
}
