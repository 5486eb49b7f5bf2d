/*
 * Shows a paged list of upcoming amenity bookings with filters for property, amenity and owner
 * (all users or only the signed-in user). Everything is driven by the view model's state LiveData.
 * The chain starts with fetchUser. USER_FETCHED stores the book-any-property permission and
 * fetches properties. PROPERTIES_FETCHED builds the list and spinners and loads bookings, and
 * FINISHED renders them. Each spinner changes the view model's filter data and then reloads
 * bookings, so that filter object is the state every handler shares. Any permission check that
 * reads getUser() depends on the user already having been fetched.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.BookingData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.UpcomingBookingFilterType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject

class UpcomingBookingsFragment : BaseFragment(), BookingAdapter.BookingListener {

    /**
     * The host implements this. The create button, the floating button and item taps are all
     * forwarded to it.
     */
    interface UpcomingBookingsListener {
        fun onClickCreateNewBooking()
        fun onClickEventItem(item: BookingData?)
    }

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * This must be assigned by the host before any create or item click, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: UpcomingBookingsListener
    /**
     * This stays null until setupRecycler runs after properties arrive, so earlier setBookingsList
     * calls skip the adapter updates through the safe calls.
     */
    private var adapter: BookingAdapter? = null
    private lateinit var viewModel: UpcomingBookingsViewModel
    /**
     * The order matches the view spinner's positions: position 0 is All and position 1 is
     * MyBookings. onItemSelected indexes this list directly.
     */
    private val filterByView = listOf(
            UpcomingBookingFilterType.All,
            UpcomingBookingFilterType.MyBookings)

    companion object {
        @JvmStatic
        fun newInstance() = UpcomingBookingsFragment()
    }

    override fun getLayout(): Int = R.layout.fragment_upcoming_bookings

    /**
     * viewModel is assigned in onViewCreated, so it is set whenever a view existed to be
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before initViewModel, because the USER_FETCHED handler writes to
        // userPreferences.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UpcomingBookingsViewModel::class.java)
        viewModel.state.removeObservers(this)
        // The observer is bound to viewLifecycleOwner, so it stops at onDestroyView and is added
        // again with each new view.
        viewModel.state.observe(viewLifecycleOwner, object : Observer<ViewModelState<UpcomingBookingsViewModel.UpcomingBookingsModelStateType>?> {
            override fun onChanged(state: ViewModelState<UpcomingBookingsViewModel.UpcomingBookingsModelStateType>?) {
                when (state?.state) {
                    UpcomingBookingsViewModel.UpcomingBookingsModelStateType.READY -> {
                        showProgress(false)
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_upcoming_bookings).isRefreshing = false
                    }
                    UpcomingBookingsViewModel.UpcomingBookingsModelStateType.IN_PROGRESS -> {
                        // During a swipe refresh, the refresh indicator already shows loading, so
                        // the full-screen progress is not shown as well.
                        if (!requireView().findViewById<SwipeRefreshLayout>(R.id.srl_upcoming_bookings).isRefreshing)
                            showProgress(true)
                    }
                    UpcomingBookingsViewModel.UpcomingBookingsModelStateType.FINISHED -> {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_upcoming_bookings).isRefreshing = false
                        showProgress(false)
                        // A null item list leaves the current rows as they are.
                        viewModel.getItems()?.let { setBookingsList(it) }
                    }
                    UpcomingBookingsViewModel.UpcomingBookingsModelStateType.DELETED -> {
                        // After a delete, bookings are reloaded with the current filters, and the
                        // result arrives as FINISHED.
                        viewModel.fetchBookings()
                    }
                    UpcomingBookingsViewModel.UpcomingBookingsModelStateType.PROPERTIES_FETCHED -> {
                        showProgress(false)
                        setupUI()
                    }
                    UpcomingBookingsViewModel.UpcomingBookingsModelStateType.AMENITIES_FETCHED -> {
                        setAmenitySpinner()
                    }

                    UpcomingBookingsViewModel.UpcomingBookingsModelStateType.USER_FETCHED -> {
                        // The flag is saved before fetchProperties because setPropertySpinner,
                        // reached through PROPERTIES_FETCHED and setupUI, reads bookAnyProperty()
                        // to choose between the All list and a fixed property.
                        userPreferences.setBookAnyPropertiesPermission(
                                viewModel.getUser()?.hasPermission(UserPermissionType.BookAnyProperty) == true)
                        viewModel.fetchProperties()
                        // The default visible=true shows the floating button to users with
                        // BookAmenities before any bookings load.
                        updateCreateNewBookingVisibility()
                    }

                    UpcomingBookingsViewModel.UpcomingBookingsModelStateType.ERROR -> {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_upcoming_bookings).isRefreshing = false
                        showProgress(false)
                        // state cannot be null here, since state?.state matched ERROR.
                        toast(state!!.message)
                    }
                    else -> {}
                }
            }
        })
        viewModel.fetchUser()
    }

    private fun setupUI() {
        // READY, FINISHED or ERROR clears this once the fetchBookings call below completes.
        showProgress(true)
        requireView().findViewById<LinearLayout>(R.id.ll_filters).setVisibleOrGone(
                viewModel.getUser()?.hasPermission(UserPermissionType.FilterShowAllBookings) == true)
        setupRecycler()
        setPropertySpinner()
        // This stays disabled until AMENITIES_FETCHED rebuilds it.
        requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_amenity).setEnable(false)
        // This must run before fetchBookings, because for users without the show-all permission it
        // pins userId, and the first fetch must already carry that filter.
        setViewSpinner()
        viewModel.fetchBookings()
        requireView().findViewById<FloatingActionButton>(R.id.fab_create_new_booking).setOnClickListener {
            listener.onClickCreateNewBooking()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_upcoming_bookings).setOnRefreshListener {
            viewModel.fetchBookings()
        }
        requireView().findViewById<CustomButton>(R.id.btn_create).setOnClickListener {
            listener.onClickCreateNewBooking()
        }
    }

    private fun setViewSpinner() {
        val viewItems = ArrayList<String>()
        if (viewModel.getUser()?.hasPermission(UserPermissionType.FilterShowAllBookings) == true) {
            filterByView.mapTo(viewItems) { getString(it.resId) }

            requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_view).setData(viewItems,
                    object : AppSpinnerView.AppSpinnerListener {
                        override fun onItemSelected(position: Int?) {
                            // A null position or the All entry clears userId, so bookings from
                            // every user are returned.
                            if (position != null && filterByView[position] == UpcomingBookingFilterType.MyBookings) {
                                viewModel.getFilterData()?.userId = viewModel.getUser()?.id
                            } else {
                                viewModel.getFilterData()?.userId = null
                            }
                            viewModel.fetchBookings()
                        }
                    }, 0)
        } else {
            // Users without the show-all filter only see their own bookings
            viewModel.getFilterData()?.userId = viewModel.getUser()?.id
        }
        requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_view).setVisibleOrGone(
                viewModel.getUser()?.hasPermission(UserPermissionType.FilterShowAllBookings) == true)

    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_bookings).layoutManager = layoutManager
        adapter = BookingAdapter(context, this, userPreferences.primaryColor,
                viewModel.getUser()?.hasPermission(UserPermissionType.FilterShowAllBookings) == true)
        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_bookings).adapter = adapter

        // The pagination listener checks isLastPage and isLoading before calling loadMoreItems.
        // The next chunk's result comes back through the FINISHED state.
        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_bookings).addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                viewModel.fetchBookingsNewChuck()
            }

            override fun isLastPage() = viewModel.isLastPage()

            override fun isLoading() = viewModel.isLoading()
        })
    }

    private fun setAmenitySpinner() {
        val amenities = ArrayList<AmenityData>()
        // An entry with a null id at index 0 keeps spinner positions aligned with this list.
        // Choosing it sets amenityId to null. For example, two amenities give three items, and
        // position 2 maps to amenities[2].
        amenities.add(AmenityData(null, getString(R.string.all)))
        viewModel.getAmenities()?.let { amenities.addAll(it) }

        val amenitiesItems = ArrayList<String?>()

        amenities.mapTo(amenitiesItems) { it.amenityName }

        requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_amenity).setData(amenitiesItems,
                object : AppSpinnerView.AppSpinnerListener {
                    override fun onItemSelected(position: Int?) {
                        if (position != null) {
                            viewModel.getFilterData()?.amenityId = amenities[position].amenityId
                            viewModel.fetchBookings()
                        }
                    }
                }, 0)

        // With only the All entry, the spinner is disabled because there is nothing to choose.
        requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_amenity).setEnable(amenitiesItems.size > 1)
    }

    private fun setPropertySpinner() {
        val propertiesItems = ArrayList<String?>()
        // Users who may book any property get "All" followed by every property name. Spinner
        // position p above 0 maps to getProperties()[p-1]. For example, with properties A and B
        // the items are All, A and B, and position 2 picks B.
        if (userPreferences.bookAnyProperty()) {
            propertiesItems.add("All")
            viewModel.getProperties()?.map { it.propertyName }?.forEach {
                propertiesItems.add(it)
            }
            requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_property).setEnable(true)
        } else {
            // Other users see only their own property. It is fixed in the filter and the spinner
            // is disabled.
            propertiesItems.add(viewModel.getUser()?.property?.propertyName)
            viewModel.setSelectedProperty(viewModel.getUser()?.property)
            viewModel.getFilterData()?.propertyId = viewModel.getSelectedProperty()?.propertyId
            requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_property).setEnable(false)
        }

        requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_property).setData(propertiesItems,
                object : AppSpinnerView.AppSpinnerListener {
                    override fun onItemSelected(position: Int?) {
                        // Changing the property clears the amenity filter and rebuilds the amenity
                        // spinner from the amenities held so far. The spinner stays disabled until
                        // fetchAmenities reports AMENITIES_FETCHED.
                        viewModel.getFilterData()?.amenityId = null
                        setAmenitySpinner()
                        requireView().findViewById<AppSpinnerView>(R.id.spinner_filter_by_amenity).setEnable(false)

                        // Position 0 is the "All" entry, properties start at 1
                        if (position != 0) {
                            // A null position also takes this branch and sets no property.
                            // propertyId then becomes null, and amenities are still fetched.
                            viewModel.setSelectedProperty(position?.let { viewModel.getProperties()?.get(it - 1) })
                            viewModel.getFilterData()?.propertyId = viewModel.getSelectedProperty()?.propertyId
                            viewModel.fetchAmenities()
                        } else {
                            viewModel.setSelectedProperty(null)
                            viewModel.getFilterData()?.propertyId = null
                        }
                        // Bookings are reloaded on every property selection, whichever branch ran.
                        viewModel.fetchBookings()
                    }
                }, 0)
    }

    private fun setBookingsList(bookings: List<BookingData>) {
        if (bookings.isNotEmpty()) {
            // Page 1 is a fresh result, so the list scrolls back to the top. Later pages keep the
            // scroll position.
            if (viewModel.getFilterData()?.page == 1)
                requireView().findViewById<RecyclerView>(R.id.rv_upcoming_bookings).layoutManager?.scrollToPosition(0)
            // The loader row is shown while more pages remain.
            adapter?.setLoaderVisible(!viewModel.isLastPage())
            adapter?.setItems(bookings)
        }
        requireView().findViewById<FloatingActionButton>(R.id.fab_create_new_booking).backgroundTintList =
                ColorStateList.valueOf(userPreferences.primaryColor)
        requireView().findViewById<RecyclerView>(R.id.rv_upcoming_bookings).setVisibleOrGone(bookings.isNotEmpty())
        // The floating button is hidden while there are no bookings, even for users who may book.
        updateCreateNewBookingVisibility(bookings.isNotEmpty())
        requireView().findViewById<LinearLayout>(R.id.ll_empty_list).setVisibleOrGone(bookings.isEmpty())
    }

    private fun updateCreateNewBookingVisibility(visible: Boolean = true) {
        // A missing user counts as having no permission.
        val enabled = viewModel.getUser()?.hasPermission(UserPermissionType.BookAmenities) ?: false

        requireView().findViewById<FloatingActionButton>(R.id.fab_create_new_booking).setVisibleOrGone(
                enabled && visible)
    }

    override fun onDeleteClick(item: BookingData?) {
        // The booking is deleted only after confirmation. The DELETED state then triggers a
        // reload. A null item sends a null id.
        showInfoDialog(AppDialog.AppDialogType.CONFIRM, R.string.delete_booking, R.string.delete_booking_subtitle,
                R.string.yes_im_sure, R.string.no_dont_delete,
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                        viewModel.deleteBooking(item?.id)
                    }

                    // Cancelling leaves the booking in place.
                    override fun onAppDialogCancel() {
                    }
                })
    }

    override fun onItemClick(item: BookingData) {
        // Item taps are passed on to the host unchanged.
        listener.onClickEventItem(item)
    }
}
