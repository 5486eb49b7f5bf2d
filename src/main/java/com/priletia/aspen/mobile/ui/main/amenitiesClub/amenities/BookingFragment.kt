/*
 * Shows the booking home screen, with a grid of favorite amenities and a grid of amenity
 * categories filled from AmenitiesViewModel. When the current user arrives from UserRepository,
 * its property, company and credits are cached here and on the view model. The two adapters are
 * then built and favorites are requested. From then on, the view model's state LiveData drives the
 * progress indicator, the refresh spinner and the list contents. Adapter taps come back through
 * the listener methods, which either navigate with Bundles built from the cached user values or
 * ask the view model to book an event or toggle a favorite.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.AmenityCategory
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.AppDialog
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_booking.*

import javax.inject.Inject

class BookingFragment : BaseFragment(), AmenitiesAdapter.AmenitiesListener, CategoryAdapter.CategoryListener {
    @Inject
    lateinit var picasso: Picasso
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Assigned in initViewModel. It must be set before setupViews runs, because the user observer
     * writes into it.
     */
    private lateinit var viewModel: AmenitiesViewModel
    private var adapter: AmenitiesAdapter? = null
    private var categoryAdapter: CategoryAdapter? = null
    /**
     * These three values are copied from the current user in setupViews. They stay null until the
     * first user emission, and while null the navigation Bundles leave out the matching arguments.
     */
    private var availableCredits: Int? = null
    private var userPropertyId: Int? = null
    private var companyId: Int? = null

    companion object {
        /**
         * Keys under which the navigation Bundles built below store their arguments.
         */
        const val ARG_AMENITY = "arg_amenity"
        const val ARG_COST_CREDITS = "arg_cost_credits"
        const val ARG_AVAILABLE_CREDITS = "arg_available_credits"
        const val ARG_IS_TABLET_USER = "arg_is_tablet_user"
        const val ARG_AMENITY_CATEGORY_ID = "arg_amenity_category_id"
        const val ARG_BOOKING_ID = "arg_booking_id"
        const val ARG_COMPANY_ID = "arg_company_id"

        @JvmStatic
        fun newInstance(): BookingFragment = BookingFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the injected lateinit fields. This must happen before onViewCreated touches
        // picasso, userPreferences or userRepository, or Kotlin throws
        // UninitializedPropertyAccessException.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the observer registered in setupViews writes to viewModel, which
        // initViewModel assigns.
        initViewModel()
        setupViews()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AmenitiesViewModel::class.java)
        viewModel.state.observe(viewLifecycleOwner, Observer {
            // A null state value falls into the empty else branch and leaves the screen unchanged.
            when (it?.state) {
                AmenitiesViewModel.AmenitiesViewModelStateType.IN_PROGRESS -> {
                    // During a swipe refresh the refresh spinner is already showing, so the full
                    // progress indicator is skipped.
                    if (!srl_amenities.isRefreshing) showProgress(true)
                    hideKeyboard()
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.FINISHED -> {
                    showProgress(false)
                    srl_amenities.isRefreshing = false
                    // The favorites section is hidden when the list is null or empty, since both
                    // cases compare as not true.
                    favorites_part.setVisibleOrGone(viewModel.favoriteItems?.isNotEmpty() == true)
                    adapter?.setItems(viewModel.favoriteItems, viewModel.favoriteItems)
                    categoryAdapter?.setItems(viewModel.categoryItems)
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.FAVORITE -> {
                    showProgress(false)
                    srl_amenities.isRefreshing = false
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.READY -> {
                    showProgress(false)
                    srl_amenities.isRefreshing = false
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.ERROR -> {
                    showProgress(false)
                    srl_amenities.isRefreshing = false
                    toast(it.message)
                }
                else -> {
                }
            }
        })

    }

    private fun setupViews() {
        // Each emission of the current user rebuilds both adapters and requests favorites again,
        // so any change to the user reloads the screen.
        userRepository.getCurrentUser().observe(viewLifecycleOwner, Observer {
            viewModel.user = it
            // The filter's property id is set here, before getFavoritesAmenities is called at the
            // end of this block.
            viewModel.filterData.propertyId = it.property?.propertyId
            availableCredits = it.company?.credits
            userPropertyId = it.property?.propertyId
            companyId = it.company?.companyId

            // Both lists use two-column grids.
            rv_amenities.layoutManager = GridLayoutManager(context, 2)
            rv_categories.layoutManager = GridLayoutManager(context, 2)
            adapter = AmenitiesAdapter(picasso, context, this, isTabletUser = false, primaryColor = userPreferences.primaryColor)
            categoryAdapter = CategoryAdapter(picasso, context, this, primaryColor = userPreferences.primaryColor)

            rv_amenities.adapter = adapter
            rv_categories.adapter = categoryAdapter
            viewModel.getFavoritesAmenities()
        })

        // Pull to refresh repeats the favorites request. The FINISHED, READY, FAVORITE or ERROR
        // state that follows clears the refresh spinner.
        srl_amenities.setOnRefreshListener { viewModel.getFavoritesAmenities() }
    }

    override fun getLayout(): Int = R.layout.fragment_booking

    /**
     * There are three cases. An event the user has not booked only shows its description in an
     * info dialog. An event with a current booking opens event details. Any non-event amenity
     * opens amenity details, with the company id added when it is known.
     */
    override fun onAmenityClick(item: AmenityData) {
        if (item.isEvent && item.currentUserBooking == null) {
            showInfoDialog(AppDialog.AppDialogType.INFO, getString(R.string.event_description), item.description, getString(R.string.ok), null)
        } else if (item.isEvent) {
            val arguments = Bundle().apply {
                putParcelable(ARG_AMENITY, item)
            }
            findNavController().navigate(R.id.action_booking_to_eventDetails, arguments)
        } else {
            val arguments = Bundle().apply {
                putParcelable(ARG_AMENITY, item)
                companyId?.let { putInt(ARG_COMPANY_ID, it) }
            }
            findNavController().navigate(R.id.action_booking_to_amenityDetails, arguments)
        }
    }

    /**
     * A non-event amenity goes to date selection, with the credits and property id added when
     * known. An event is booked through the view model, but only after the user confirms the
     * dialog.
     */
    override fun onBookClick(item: AmenityData) {
        if (!item.isEvent) {
            val arguments = Bundle().apply {
                putParcelable(ARG_AMENITY, item)
                availableCredits?.let { putInt(ARG_AVAILABLE_CREDITS, it) }
                userPropertyId?.let { putInt("arg_property_id", it) }
            }
            findNavController().navigate(R.id.action_booking_to_chooseDateFragment, arguments)
        } else {
            showInfoDialog(AppDialog.AppDialogType.CONFIRM_BOOKING, R.string.confirm_booking, R.string.are_you_sure_confirm_booking,
                R.string.confirm_button, R.string.cancel, object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                        viewModel.bookEvent(item.amenityId)
                    }

                    override fun onAppDialogCancel() {

                    }
                }, item)
        }
    }

    /**
     * isFavorite is the item's current state, so the call flips it: a favorite is unmarked and a
     * non-favorite is marked.
     */
    override fun onFavoriteClick(item: AmenityData, isFavorite: Boolean) {
        if (isFavorite) {
            viewModel.markAsNotFavorite(item.amenityId)
        } else {
            viewModel.markAsFavorite(item.amenityId)
        }
    }

    /**
     * A null item still navigates, just without a category id in the Bundle.
     */
    override fun onCategoryClick(item: AmenityCategory?, view: View) {
        val arguments = Bundle().apply {
            item?.amenityCategoryId?.let { putInt(ARG_AMENITY_CATEGORY_ID, it) }
        }

        // If the user may book at any property, the category's event flag is passed and the
        // category properties screen opens. Otherwise the amenities list opens for the user's own
        // property, taken from the view model's cached user.
        if (userPreferences.bookAnyProperty()) {
            item?.isEvent?.let { arguments.putBoolean("arg_is_event_category", it) }
            findNavController().navigate(R.id.action_booking_to_categoryProperties, arguments)
        } else {
            viewModel.user?.property?.propertyId?.let { arguments.putInt("arg_property_id", it) }
            findNavController().navigate(R.id.action_booking_to_amenities, arguments)
        }
    }
}
