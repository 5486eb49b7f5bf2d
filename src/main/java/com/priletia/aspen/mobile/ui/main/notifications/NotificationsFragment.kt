/*
 * Shows the signed-in user's notifications in a paged list filtered by read status, and opens
 * detail or create screens from it. onViewCreated injects dependencies, then runs setupUI, then
 * initViewModel; the callbacks setupUI registers (user observer, spinner, pagination, refresh,
 * toolbar button) all use viewModel, which initViewModel assigns right after. The view model's
 * state LiveData drives the progress indicators and the list contents. Pagination,
 * pull-to-refresh, filter changes, push events and socket events all send requests back into the
 * view model. EventBus events only reach the fragment between onStart and onStop.
 */
package com.priletia.aspen.mobile.ui.main.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.Notification
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.socket.ChannelEvent
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.ReadStatusFilterType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.utils.events.PushNotificationEvent
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.ScrollAwareFABBehavior
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.IOException
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Also serves as the adapter's click listener, so tapping a row calls onNotificationClick here.
 */
class NotificationsFragment : BaseFragment(), NotificationAdapter.NotificationListener {

    @Inject
    lateinit var userRepository: UserRepository
    /**
     * Only assigned once the current user is delivered, which is why setNotifications checks
     * isInitialized before touching it.
     */
    private lateinit var adapter: NotificationAdapter
    private lateinit var viewModel: NotificationViewModel

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Order matches the spinner positions: index 0 (Unread) is the default selection and the only
     * one that shows the toolbar's clear-all button.
     */
    private val filterByView = listOf<ReadStatusFilterType>(
        ReadStatusFilterType.Unread,
        ReadStatusFilterType.Read,
        ReadStatusFilterType.All
    )

    override fun getLayout() = R.layout.fragment_notifications

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before setupUI, which reads userRepository and userPreferences
        // straight away.
        component.injectInto(this)
        setupUI()
        initViewModel()
    }

    override fun onStart() {
        super.onStart()
        // Registration here is paired with unregistration in onStop, so the @Subscribe handlers
        // run only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    private fun setupUI() {
        // observeOnce reacts to a single user emission; if that user is null, the adapter, buttons
        // and spinner are never set up, and later results are ignored by setNotifications.
        userRepository.getCurrentUser().observeOnce(Observer { user ->
            user?.let {
                val fab = requireView().findViewById<FloatingActionButton>(R.id.fab_create_new_notifications)
                fab.backgroundTintList = ColorStateList.valueOf(userPreferences.primaryColor)

                adapter = NotificationAdapter(
                    context,
                    it.id,
                    this@NotificationsFragment,
                    userPreferences.primaryColor
                )
                requireView().findViewById<RecyclerView>(R.id.rv_notifications).adapter = adapter

                // Stored on the view model so setNotifications can restore the FAB's visibility
                // after an empty list has hidden it.
                viewModel.canCreateNotification = user.hasPermission(UserPermissionType.CreateNewNotification)
                requireView().findViewById<FloatingActionButton>(R.id.fab_create_new_notifications).setVisibleOrGone(viewModel.canCreateNotification)
                requireView().findViewById<CustomButton>(R.id.btn_create).setVisibleOrGone(viewModel.canCreateNotification)
                if (viewModel.canCreateNotification) {
                    // The scroll-aware FAB behaviour and both click handlers are only attached for
                    // users with the create permission.
                    ScrollAwareFABBehavior(requireView().findViewById(R.id.rv_notifications), requireView().findViewById(R.id.fab_create_new_notifications)).also { it.start() }
                    requireView().findViewById<FloatingActionButton>(R.id.fab_create_new_notifications).setOnClickListener { showCreateNotification() }
                    requireView().findViewById<CustomButton>(R.id.btn_create).setOnClickListener { showCreateNotification() }
                }

                // Spinner labels come from each enum's value, in the same order as filterByView,
                // so a position maps back to its enum by index.
                val spinnerFilterElements = filterByView.map { it.value }
                requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_read_status).apply {
                    // The trailing 0 passes the initial selected position, the Unread entry.
                    setData(spinnerFilterElements, object : AppSpinnerView.AppSpinnerListener {
                        override fun onItemSelected(position: Int?) {
                            position?.let {
                                // The filter is stored as the resolved string resource of the
                                // chosen enum; for example, position 1 stores the string for
                                // Read's resId.
                                viewModel.filterData.readStatus = getString(filterByView[it].resId)
                                // The "clear all" toolbar button is only shown for the first filter entry
                                activity?.findViewById<AppToolbar>(R.id.main_toolbar)
                                    ?.findViewById<CustomTextView>(R.id.right_text_button)?.setVisibleOrGone(position == 0)
                                // This uses the same fetchNotifications call as pull-to-refresh
                                // and push events, not the paging call, so the list is reloaded
                                // under the new filter.
                                viewModel.fetchNotifications()
                            }
                        }
                    }, 0)
                    visibility = View.VISIBLE
                }
            }
        })

        // The same layout manager instance goes to PaginationListener below, so it measures the
        // list this RecyclerView actually uses.
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_notifications).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_notifications).apply {
            addOnScrollListener(object : PaginationListener(layoutManager) {
                // Called only as the listener's isLastPage and isLoading checks permit; both read
                // the view model's paging flags.
                override fun loadMoreItems() {
                    viewModel.fetchNotificationsNewChuck()
                }

                override fun isLastPage(): Boolean {
                    return viewModel.isLastPage
                }

                override fun isLoading(): Boolean {
                    return viewModel.isLoading
                }
            })
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_notifications).apply {
            setOnRefreshListener {
                viewModel.fetchNotifications()
            }
        }
        // The clear-all toolbar button is only wired when hosted by MainActivity, and
        // onDestroyView removes it again.
        if (activity is MainActivity) {
            activity?.findViewById<AppToolbar>(R.id.main_toolbar)
                ?.setRightTextButton(true, View.OnClickListener {
                    // The system NotificationManager is cast nullably, so a missing activity
                    // passes null to clearNotifications.
                    viewModel.clearNotifications(activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
                }, getString(R.string.clear_all))
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(NotificationViewModel::class.java)
        // Observing with viewLifecycleOwner ties updates to the view, so no callback runs after
        // onDestroyView.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            state?.state?.let {
                when (it) {
                    ViewModelStateType.IN_PROGRESS -> {
                        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_notifications)
                        // The full-screen progress is skipped during pull-to-refresh so only the
                        // swipe indicator shows.
                        if (!swipeRefresh.isRefreshing) showProgress(true)
                    }
                    ViewModelStateType.FINISHED -> {
                        showProgress(false)
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_notifications).isRefreshing = false
                        // FINISHED is the only state that pushes items into the list; READY just
                        // clears the indicators without changing rows.
                        setNotifications(viewModel.items)
                    }
                    ViewModelStateType.READY -> {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_notifications).isRefreshing = false
                        showProgress(false)
                    }
                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_notifications).isRefreshing = false
                        toast(state.message)
                    }
                }
            }
        })
        // Initial load, issued after the state observer is attached so its progress and result are
        // not missed.
        viewModel.fetchNotifications()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PushNotificationEvent) {
        // Any push event triggers a full refetch rather than inserting a single item.
        viewModel.fetchNotifications()
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(IOException::class, JSONException::class)
    fun onNotificationEvent(newEvent: ChannelEvent) {
        Timber.d("newEventSocket: %s", newEvent.payload.toString())
        // The payload is re-parsed from its string form; a missing "data" object throws
        // JSONException, as declared in @Throws.
        val payload = JSONObject(newEvent.payload.toString())
        Notification.fromJson(payload.getJSONObject("data").toString())?.let {
            // Only unread notifications that are not home notifications are inserted live; the
            // rest wait for the next fetch.
            if (!it.isHomeNotification() && !it.isReadNotification) {
                viewModel.addNewNotification(it)
            }
        }
    }

    private fun setNotifications(notifications: List<Notification>?) {
        when {
            // A null list, or data arriving before the user callback has built the adapter, leaves
            // the screen unchanged.
            notifications == null || !::adapter.isInitialized -> {}
            // An empty result hides the list and the FAB, even for users with the create
            // permission, and shows the empty placeholder instead; btn_create keeps its
            // permission-based visibility.
            notifications.isEmpty() -> {
                requireView().findViewById<RecyclerView>(R.id.rv_notifications).visibility = View.GONE
                requireView().findViewById<FloatingActionButton>(R.id.fab_create_new_notifications).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_empty_list).visibility = View.VISIBLE
            }
            else -> {
                requireView().findViewById<RecyclerView>(R.id.rv_notifications).visibility = View.VISIBLE
                // Undoes the FAB hiding from the empty branch, but only for users allowed to
                // create.
                requireView().findViewById<FloatingActionButton>(R.id.fab_create_new_notifications).setVisibleOrGone(viewModel.canCreateNotification)
                requireView().findViewById<LinearLayout>(R.id.ll_empty_list).visibility = View.GONE
                adapter.setItems(notifications)
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    internal fun showCreateNotification() {
        findNavController().navigate(R.id.action_notificationFragment_to_createNotificationFragment)
    }

    override fun onNotificationClick(item: Notification?) {
        // Items with a null or empty readAt count as unread and are marked read before their
        // details open.
        if (item?.readAt.isNullOrEmpty()) {
            viewModel.markAsRead(item?.notificationId.toString())
        }
        val data = Bundle()
        data.putParcelable("arg_notification", item)
        // Navigation only happens from the notifications destination, so a second tap after
        // navigation has already begun does not fire an action from the wrong destination.
        if (findNavController().currentDestination?.id == R.id.nav_notifications) {
            findNavController().navigate(R.id.action_notificationFragment_to_notificationDetailsFragment, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides and clears the toolbar button set up in setupUI so it does not remain on other
        // screens.
        activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setRightTextButton(false, null, null)
    }
}
