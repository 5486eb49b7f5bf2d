/*
 * Shows the tablet booking screen as a grid of amenity categories and sends taps on to other
 * screens through the navigation controller. When the view is created, it first gets the view
 * model and watches its state to show or hide the progress indicator and the pull-to-refresh
 * spinner. It then watches the current user to fill the credit, company and property fields and
 * build the category grid. The click callbacks read those fields later, so company, credit and
 * cost values only go into their bundles after a user has arrived.
 */
package com.priletia.aspen.mobile.ui.tablet

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.AmenityCategory
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesAdapter
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesViewModel
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.CategoryAdapter
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.AppDialog
import com.squareup.picasso.Picasso
import javax.inject.Inject

class TabletBookingFragment : BaseFragment(), AmenitiesAdapter.AmenitiesListener,
    CategoryAdapter.CategoryListener {
    companion object {
        // region const
        const val ARG_AMENITY = "arg_amenity"
        /**
         * Bundle key for the cost worked out by getCostCredits, sent to date selection.
         */
        const val ARG_COST_CREDITS = "arg_cost_credits"
        const val ARG_COMPANY_ID = "arg_company_id"
        const val ARG_AVAILABLE_CREDITS = "arg_available_credits"

        /**
         * Bundle key for the tapped category's id, sent to the amenities list.
         */
        const val ARG_AMENITY_CATEGORY_ID = "arg_amenity_category_id"
        // endregion

        @JvmStatic
        fun newInstance() = TabletBookingFragment()
    }

    override fun getLayout(): Int = R.layout.fragment_tablet_booking

    private lateinit var viewModel: AmenitiesViewModel

    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var picasso: Picasso
    @Inject
    lateinit var userPreferences: UserPreferences

    private var categoryAdapter: CategoryAdapter? = null

    /**
     * These three are copied from the current user in setupViews. They stay null until a user
     * arrives, or when the user has no company or property, and then the matching bundle entries
     * are left out.
     */
    private var availableCredits: Int? = null
    private var companyId: Int? = null
    private var userPropertyId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so the repository, Picasso and preferences are set before
        // onViewCreated uses them.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel must run first, because the user observer in setupViews writes to
        // viewModel.filterData and reads viewModel.categoryItems.
        initViewModel()
        setupViews()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AmenitiesViewModel::class.java)

        // READY, FAVORITE and ERROR all stop both spinners, and ERROR also toasts the message.
        // IN_PROGRESS shows the full-screen progress only when pull-to-refresh is not already
        // spinning, so two indicators never show together. A null state falls through to else and
        // does nothing.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                AmenitiesViewModel.AmenitiesViewModelStateType.READY -> {
                    showProgress(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_amenities).isRefreshing = false
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.IN_PROGRESS -> {
                    if (!requireView().findViewById<SwipeRefreshLayout>(R.id.srl_amenities).isRefreshing) {
                        showProgress(true)
                    }
                    hideKeyboard()
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.FAVORITE -> {
                    showProgress(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_amenities).isRefreshing = false
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.ERROR -> {
                    showProgress(false)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_amenities).isRefreshing = false
                    toast(state.message)
                }
                else -> {}
            }
        })
    }

    private fun setupViews() {
        // This runs again on each user emission, rebuilding the layout manager and adapter each
        // time. It also stores the property id that onCategoryClick later forwards.
        userRepository.getCurrentUser().observe(viewLifecycleOwner, Observer { user ->
            viewModel.filterData.propertyId = user.property?.propertyId

            availableCredits = user.company?.credits
            userPropertyId = user.property?.propertyId
            companyId = user.company?.companyId

            requireView().findViewById<RecyclerView>(R.id.rv_categories).layoutManager = GridLayoutManager(context, 4)
            categoryAdapter = CategoryAdapter(picasso, context, this, userPreferences.primaryColor)
            // The adapter gets whatever categoryItems holds at the moment the user arrives.
            categoryAdapter?.setItems(viewModel.categoryItems)
            requireView().findViewById<RecyclerView>(R.id.rv_categories).adapter = categoryAdapter
        })
    }

    override fun onAmenityClick(item: AmenityData) {
        // The amenity is kept in preferences as well as passed in the bundle.
        userPreferences.selectedAmenity = item

        val bundle = Bundle()
        bundle.putParcelable(ARG_AMENITY, item)
        companyId?.let { bundle.putInt(ARG_COMPANY_ID, it) }
        findNavController().navigate(R.id.action_tablet_booking_to_amenityDetails_single_top, bundle)
    }

    override fun onBookClick(item: AmenityData) {
        // A regular amenity goes to date selection with its cost and the available credits. An
        // event skips dates and is booked straight away after the user confirms.
        if (!item.isEvent) {
            val bundle = Bundle()
            bundle.putParcelable(ARG_AMENITY, item)
            getCostCredits(item)?.let { bundle.putInt(ARG_COST_CREDITS, it) }
            availableCredits?.let { bundle.putInt(ARG_AVAILABLE_CREDITS, it) }
            findNavController().navigate(R.id.action_tablet_booking_to_chooseDateFragment, bundle)
        } else {
            showInfoDialog(
                AppDialog.AppDialogType.CONFIRM_BOOKING,
                R.string.confirm_booking,
                R.string.are_you_sure_confirm_booking,
                R.string.confirm_button,
                R.string.cancel,
                object : AppDialog.AppDialogListener {
                    override fun onAppDialogConfirm(
                        commentMessage: String?,
                        extendedDelayDate: String?,
                        password: String?
                    ) {
                        // The dialog's comment, date and password arguments are ignored here, and
                        // only the amenity id is used.
                        viewModel.bookEvent(item.amenityId)
                    }

                    override fun onAppDialogCancel() {}
                },
                item
            )
        }
    }

    /**
     * Picks the home price when the amenity belongs to the user's property or lists it among
     * otherProperties, and the outside price otherwise. For example, with user property 5 and item
     * property 7, an otherProperties entry of 5 gives creditCost, while no such entry gives
     * outCreditCost. A null item gives null.
     */
    private fun getCostCredits(item: AmenityData?): Int? {
        return if (item?.propertyId == userPropertyId) {
            item?.creditCost
        } else if (item?.otherProperties?.any { it.propertyId == userPropertyId } == true) {
            item.creditCost
        } else {
            item?.outCreditCost
        }
    }

    override fun onFavoriteClick(item: AmenityData, isFavorite: Boolean) {
        // isFavorite is the current state, so each tap flips it.
        if (isFavorite) {
            viewModel.markAsNotFavorite(item.amenityId)
        } else {
            viewModel.markAsFavorite(item.amenityId)
        }
    }

    override fun onCategoryClick(item: AmenityCategory?, view: View) {
        val bundle = Bundle()
        item?.amenityCategoryId?.let { bundle.putInt(ARG_AMENITY_CATEGORY_ID, it) }
        // The property id comes from filterData, which setupViews fills, and is stored under the
        // literal key "arg_property_id".
        viewModel.filterData.propertyId?.let { bundle.putInt("arg_property_id", it) }
        findNavController().navigate(R.id.action_tablet_booking_to_amenities, bundle)
    }
}
