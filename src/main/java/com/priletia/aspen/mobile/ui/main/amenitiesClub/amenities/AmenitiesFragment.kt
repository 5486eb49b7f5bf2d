/*
 * Lists amenities or events in a two-column grid and routes taps to detail, date-selection or
 * booking flows. Each emission of the current user rebuilds the adapter, applies the property and
 * category filters from the arguments, and asks the view model to load. The view model's state
 * LiveData then drives the progress overlay, the swipe-refresh indicator, the empty placeholder
 * and the list contents. Booking an event goes through a confirmation dialog to the view model.
 * Its EVENT_BOOKED state shows a result dialog that may post a calendar event, then returns to the
 * amenities club screen. Favorite toggles are forwarded to the view model according to the item's
 * current flag.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.events.AddToCalendarEvent
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.squareup.picasso.Picasso
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_amenities.view.*
import org.greenrobot.eventbus.EventBus

class AmenitiesFragment : BaseFragment(), AmenitiesAdapter.AmenitiesListener {

    override fun getLayout(): Int {
        return R.layout.fragment_amenities
    }

    private lateinit var adapter: AmenitiesAdapter
    private lateinit var viewModel: AmenitiesViewModel
    /**
     * These three values are copied from the latest current-user emission and stay null until the
     * first one arrives; onBookClick only puts the non-null ones into its bundle.
     */
    private var availableCredits: Int? = null
    private var userPropertyId: Int? = null
    private var userId: Int? = null

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated reads picasso, userPreferences,
        // userRepository and viewModelFactory; reading an uninitialized lateinit property would
        // throw.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before setupViews, because the user observer there writes
        // viewModel.filterData and calls getAmenities.
        initViewModel()
        setupViews()
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(AmenitiesViewModel::class.java)
        // Observing with viewLifecycleOwner removes this observer when the view is destroyed,
        // which the view!! calls below depend on, since view is null outside the view's lifetime.
        viewModel.state.observe(viewLifecycleOwner, object : Observer<ViewModelState<AmenitiesViewModel.AmenitiesViewModelStateType>?> {
            override fun onChanged(state: ViewModelState<AmenitiesViewModel.AmenitiesViewModelStateType>?) {
                state?.state?.let {
                    when (it) {
                        AmenitiesViewModel.AmenitiesViewModelStateType.READY -> {
                            showProgress(false)
                            view!!.srl_amenities.isRefreshing = false
                        }
                        AmenitiesViewModel.AmenitiesViewModelStateType.IN_PROGRESS -> {
                            // During a pull-to-refresh the swipe indicator already shows activity,
                            // so the full progress overlay is only shown for loads not started by
                            // a swipe.
                            if (!view!!.srl_amenities.isRefreshing) {
                                showProgress(true)
                            }

                            hideKeyboard()
                        }

                        AmenitiesViewModel.AmenitiesViewModelStateType.FINISHED -> {
                            showProgress(false)
                            view!!.srl_amenities.isRefreshing = false
                            // Exactly one of the placeholder and the list is visible: a null or
                            // empty items list shows ll_empty_list and sets srl_amenities to gone,
                            // so the refresh layout itself is hidden until a load returns items.
                            view!!.ll_empty_list.setVisibleOrGone(
                                (viewModel.items.isNullOrEmpty())
                            )
                            view!!.srl_amenities.setVisibleOrGone(
                                (!viewModel.items.isNullOrEmpty())
                            )
                            // adapter is assigned only inside the current-user observer, so a
                            // FINISHED arriving before the first user emission is skipped here;
                            // that observer reloads the amenities once the adapter exists.
                            if (this@AmenitiesFragment::adapter.isInitialized) {
                                adapter.setItems(viewModel.items, viewModel.favoriteItems)
                            }
                        }

                        AmenitiesViewModel.AmenitiesViewModelStateType.EVENT_BOOKED -> {
                            showProgress(false)
                            // Server values are reformatted for display, e.g. a start time of
                            // 14:30 becomes 02:30 PM; when bookingData or a field is null, null is
                            // passed into the format arguments.
                            val bookingDate = getString(
                                R.string.booking_date,
                                viewModel.bookingData?.date?.serverDateFormatted(
                                    "yyyy-MM-dd",
                                    "MMM dd, yyyy"
                                ),
                                viewModel.bookingData?.startTime?.serverDateFormatted(
                                    "HH:mm",
                                    "hh:mm a"
                                ),
                                viewModel.bookingData?.endTime?.serverDateFormatted(
                                    "HH:mm",
                                    "hh:mm a"
                                )
                            )

                            val propertyName = viewModel.bookingData?.amenity?.property?.propertyName
                            // The dialog's checkbox starts from the stored addAmenityToCalendar
                            // preference, and confirming writes the checkbox state back, so the
                            // next booking dialog starts with the user's last choice.
                            showAmenityBookedDialog(
                                userPreferences.addAmenityToCalendar,
                                getString(R.string.event_booked),
                                getString(
                                    R.string.amenity_booked_subtitle,
                                    viewModel.bookingData?.amenity?.amenityName,
                                    bookingDate,
                                    propertyName
                                ),
                                object : AmenityBookedDialog.AppDialogListener {
                                    override fun onAppDialogConfirm(checked: Boolean) {
                                        userPreferences.addAmenityToCalendar = checked
                                        if (checked) {
                                            // Only a checked confirmation posts the booking on the
                                            // default EventBus; adding it to a calendar is left to
                                            // whatever subscribes to AddToCalendarEvent.
                                            EventBus.getDefault()
                                                .post(
                                                    AddToCalendarEvent(
                                                        viewModel.bookingData
                                                    )
                                                )
                                        }
                                    }

                                    override fun onAppDialogCancel() {
                                    }
                                })
                            (activity as MainActivity).showScreen(R.id.nav_amenities_club,null,true)
                        }

                        // FAVORITE only clears the loading indicators; the list is not reloaded or
                        // updated in this branch.
                        AmenitiesViewModel.AmenitiesViewModelStateType.FAVORITE -> {
                            showProgress(false)
                            view!!.srl_amenities.isRefreshing = false
                        }

                        AmenitiesViewModel.AmenitiesViewModelStateType.ERROR -> {
                            showProgress(false)
                            view!!.srl_amenities.isRefreshing = false
                            toast(state?.message)
                        }
                        else -> {}
                    }
                }
            }
        })
    }

    private fun setupViews() {
        activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setTitle(userPreferences.getAmenitiesText())

        // The comparison with true treats a missing argument or missing arguments bundle as false,
        // so the amenity title and subtitle are the default.
        if (arguments?.getBoolean("arg_is_event_category") == true) {
            view!!.findViewById<CustomTextView>(R.id.tv_title).text = getString(R.string.event)
            view!!.findViewById<CustomTextView>(R.id.tv_subtitle).text = getString(R.string.please_select_event)
        } else {
            view!!.findViewById<CustomTextView>(R.id.tv_title).text = getString(R.string.amenity)
            view!!.findViewById<CustomTextView>(R.id.tv_subtitle).text = getString(R.string.please_select_amenity)
        }

        // This runs on every user emission, and each one creates a new adapter and grid layout
        // manager and reloads the list, even when nothing used here has changed.
        userRepository.getCurrentUser().observe(viewLifecycleOwner, Observer { user ->
            availableCredits = user.company?.credits
            userPropertyId = user.property?.propertyId
            userId = user.id
            adapter =
                AmenitiesAdapter(
                    picasso,
                    context,
                    this@AmenitiesFragment,
                    isTabletUser = false,
                    userPreferences.primaryColor,
                    bookAnyAmenity = userPreferences.bookAnyProperty()
                )
            view!!.amenities_recycler.layoutManager = GridLayoutManager(context, 2)
            view!!.amenities_recycler.adapter = adapter
            // Bundle.getInt returns 0 for a missing key, so when arguments exist but lack these
            // keys, propertyId and selectedCategoryId become 0 rather than null; they are null
            // only when arguments itself is null.
            viewModel.filterData.propertyId = arguments?.getInt("arg_property_id")
            viewModel.selectedCategoryId = arguments?.getInt("arg_amenity_category_id")
            // Users who can't book other properties only see their own property's amenities
            if (!userPreferences.bookAnyProperty()) {
                viewModel.filterData.propertyId = userPropertyId
            }
            viewModel.getAmenities()
        })

        view!!.srl_amenities.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh reapplies the own-property restriction before reloading; otherwise
                // propertyId keeps whatever the last user emission set from the arguments.
                if (!userPreferences.bookAnyProperty()) {
                    viewModel.filterData.propertyId = userPropertyId
                }
                viewModel.getAmenities()
            }
        })
    }

    override fun onAmenityClick(item: AmenityData) {
        // There are three routes. An event the user has not booked only shows its description in
        // an info dialog. An event with a current booking opens event details. Any non-event opens
        // amenity details. Both navigations pass the item as the parcelable "arg_amenity".
        if (item.isEvent && item.currentUserBooking == null) {
            showInfoDialog(
                AppDialog.AppDialogType.INFO, getString(R.string.event_description),
                item.description, getString(R.string.ok), null
            )
        } else if(item.isEvent){
            val bundle = Bundle()
            bundle.putParcelable("arg_amenity",item)
            findNavController().navigate(R.id.action_amenities_to_eventDedails, bundle)
        }else {
            val bundle = Bundle()
            bundle.putParcelable("arg_amenity", item)
            findNavController().navigate(
                R.id.action_amenities_to_amenityDetails,
                bundle
            )
        }
    }

    override fun onBookClick(item: AmenityData) {

        // Non-events go to date selection with the amenity and, when already known, the credits
        // and the user's own property id; keys whose value is still null are left out of the
        // bundle.
        if (!item.isEvent) {
            val bundle = Bundle()
            bundle.putParcelable("arg_amenity", item)
            availableCredits?.let { bundle.putInt("arg_available_credits", it) }
            userPropertyId?.let { bundle.putInt("arg_property_id", it) }
            findNavController().navigate(
                R.id.action_amenities_to_chooseDateFragment,
                bundle
            )
        } else {
            // Events are booked straight away after confirmation, with no date step; the outcome
            // arrives through the state observer rather than here.
            showInfoDialog(
                AppDialog.AppDialogType.CONFIRM_BOOKING, R.string.confirm_booking,
                R.string.are_you_sure_confirm_booking, R.string.confirm_button, R.string.cancel,
                object : AppDialog.AppDialogListener {
                    // The comment, delay date and password the dialog can return are ignored; only
                    // the confirmation itself matters.
                    override fun onAppDialogConfirm(
                        commentMessage: String?,
                        extendedDelayDate: String?,
                        password: String?
                    ) {
                        viewModel.bookEvent(item.amenityId)
                    }

                    override fun onAppDialogCancel() {
                    }
                }, item
            )
        }
    }

    /**
     * isFavorite is the item's current state, so true unmarks the amenity and false marks it; the
     * observer's FAVORITE branch does not redraw the list.
     */
    override fun onFavoriteClick(item: AmenityData, isFavorite: Boolean) {
        if (isFavorite) {
            viewModel.markAsNotFavorite(item.amenityId)
        } else {
            viewModel.markAsFavorite(item.amenityId)
        }
    }
}
