/*
 * Shows the amenities of one property in a two-column grid on tablets and turns taps into
 * navigation, booking or favorite changes. onCreate injects the dependencies, and onViewCreated
 * first subscribes to the view model's state and then calls setupViews. Each emission of the
 * current user records the credits, property and user id, builds a new adapter, copies the
 * property and category filter from the arguments and requests the amenities. A FINISHED state
 * then filters the loaded items and hands them to the adapter, while the other states only end the
 * progress indicators or show an error toast.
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
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesAdapter
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesViewModel
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.AppDialog
import com.squareup.picasso.Picasso
import javax.inject.Inject

class TabletAmenitiesFragment : BaseFragment(), AmenitiesAdapter.AmenitiesListener {

    /**
     * These three values stay null until the current user first emits; credits and property id
     * then feed the cost lookup and the date chooser's arguments.
     */
    private var availableCredits: Int? = null
    private var userPropertyId: Int? = null
    private var userId: Int? = null

    private lateinit var viewModel: AmenitiesViewModel
    private lateinit var adapter: AmenitiesAdapter

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated reads userRepository, picasso and
        // userPreferences.
        component.injectInto(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_tablet_amenities
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before setupViews, because the user observer writes its filter
        // and calls getAmenities.
        initViewModel()
        setupViews()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AmenitiesViewModel::class.java)
        viewModel.state.observe(viewLifecycleOwner, Observer { nextState ->
            val stateType = nextState?.state
            if (stateType != null) {
                when (stateType) {
                    AmenitiesViewModel.AmenitiesViewModelStateType.IN_PROGRESS -> {
                        // A pull-to-refresh already shows its own spinner, so the full progress
                        // indicator is shown only for loads not started by swiping.
                        if (view!!.findViewById<SwipeRefreshLayout>(R.id.srl_amenities).isRefreshing.not()) {
                            showProgress(true)
                        }
                        hideKeyboard()
                    }
                    AmenitiesViewModel.AmenitiesViewModelStateType.READY -> {
                        showProgress(false)
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_amenities).isRefreshing = false
                    }
                    AmenitiesViewModel.AmenitiesViewModelStateType.FINISHED -> {
                        showProgress(false)
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_amenities).isRefreshing = false

                        // Only the amenities of the filtered property are shown
                        val newItems = ArrayList<AmenityData>()
                        newItems.addAll(viewModel.items.filter { it.propertyId == viewModel.filterData.propertyId })
                        // The adapter is created only inside the user observer, so a FINISHED
                        // state that arrives before the first user emission is skipped instead of
                        // touching an uninitialized lateinit.
                        if (::adapter.isInitialized) {
                            adapter.setItems(newItems, viewModel.favoriteItems)
                        }
                    }
                    AmenitiesViewModel.AmenitiesViewModelStateType.FAVORITE -> {
                        showProgress(false)
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_amenities).isRefreshing = false
                    }
                    AmenitiesViewModel.AmenitiesViewModelStateType.ERROR -> {
                        showProgress(false)
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_amenities).isRefreshing = false

                        toast(nextState.message)
                    }
                    else -> {
                        //nothing
                    }
                }
            }
        })
    }

    private fun setupViews() {
        // Every emission, not just the first, replaces the adapter and starts a new fetch, so a
        // change to the current user reloads the grid.
        userRepository.getCurrentUser().observe(viewLifecycleOwner, Observer {
            availableCredits = it.company?.credits
            userPropertyId = it.property?.propertyId
            userId = it.id
            adapter = AmenitiesAdapter(picasso, context, this, isTabletUser = true, userPreferences.primaryColor)

            view!!.findViewById<RecyclerView>(R.id.amenities_recycler).layoutManager = GridLayoutManager(context, 2)
            view!!.findViewById<RecyclerView>(R.id.amenities_recycler).adapter = adapter
            // Bundle.getInt returns 0 for a missing key, so without this argument the filter
            // becomes 0 rather than null, and null only when there are no arguments.
            viewModel.filterData.propertyId = arguments?.getInt("arg_property_id")
            this.viewModel.selectedCategoryId = arguments?.getInt("arg_amenity_category_id")
            this.viewModel.getAmenities()
        })

        // A refresh reuses the property and category filter already set by the user observer.
        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_amenities).setOnRefreshListener({
            viewModel.getAmenities()
        })
    }

    override fun onAmenityClick(item: AmenityData) {
        // The amenity is both kept in preferences and passed as a parcelable to the details
        // screen.
        userPreferences.selectedAmenity = item
        val bundle = Bundle()
        bundle.putParcelable("arg_amenity", item)
        findNavController().navigate(R.id.action_tablet_amenities_to_amenityDetails_single_top, bundle)
    }

    override fun onBookClick(item: AmenityData) {
        // Events are booked directly once the dialog is confirmed, and any other amenity goes to
        // the date chooser.
        if (item.isEvent) {
            showInfoDialog(AppDialog.AppDialogType.CONFIRM_BOOKING, R.string.confirm_booking, R.string.are_you_sure_confirm_booking, R.string.confirm_button, R.string.cancel, object : AppDialog.AppDialogListener {
                override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                    viewModel.bookEvent(item.amenityId)
                }

                override fun onAppDialogCancel() {
                    //nothing
                }

            }, item)
        } else {
            val bundle = Bundle()
            bundle.putParcelable("arg_amenity", item)
            // Each credit key is put only when its value is non-null, so the date chooser can
            // receive a bundle without one or both of them.
            getCostCredits(item)?.let { bundle.putInt("arg_cost_credits", it) }
            availableCredits?.let { bundle.putInt("arg_available_credits", it) }
            findNavController().navigate(R.id.action_amenities_to_chooseDateFragment, bundle)
        }
    }

    /**
     * For a user at property 5: an item of property 5 costs creditCost, an item of property 7
     * listing 5 in otherProperties also costs creditCost, and an item of property 7 without 5 in
     * that list costs outCreditCost.
     */
    private fun getCostCredits(item: AmenityData?): Int? {
        return if (item?.propertyId == userPropertyId) {
            item?.creditCost
        } else {
            item?.otherProperties?.let {
                for (property in it) {
                    if (property.propertyId == userPropertyId) {
                        return item.creditCost
                    }
                }
            }
            item?.outCreditCost
        }
    }

    /**
     * isFavorite is the item's current state, so the call flips it: a favorite is unmarked and any
     * other item is marked.
     */
    override fun onFavoriteClick(item: AmenityData, isFavorite: Boolean) {
        if (isFavorite) {
            viewModel.markAsNotFavorite(item.amenityId)
        } else {
            viewModel.markAsFavorite(item.amenityId)
        }
    }

}
