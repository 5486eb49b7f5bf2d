/*
 * Shows, in a two-column grid, the properties that offer one amenity category, and hands a tapped
 * property on to the amenities screen. The category id arrives in the fragment arguments. Each
 * time the current user is emitted, the user's property id goes into the view model filter and the
 * list is fetched again; pull-to-refresh repeats the fetch. The view model's state LiveData drives
 * the spinners and, on FINISHED, feeds viewModel.propertiesItems to the adapter. initViewModel
 * must run before setupViews, since the observer in setupViews writes to the view model.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.onboarding.property.PropertiesAdapter
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.AppToolbar
import com.squareup.picasso.Picasso
import javax.inject.Inject

class PropertiesFragment : BaseFragment(), PropertiesAdapter.PropertiesListener {

    /**
     * Argument keys read from this fragment's arguments and written again into the bundle passed
     * to the amenities destination.
     */
    companion object {
        const val ARG_AMENITY_CATEGORY_ID = "arg_amenity_category_id"
        const val ARG_IS_EVENT_CATEGORY = "arg_is_event_category"
        const val ARG_PROPERTY_ID = "arg_property_id"
    }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var viewModel: AmenitiesViewModel
    private lateinit var adapter: PropertiesAdapter

    override fun getLayout(): Int {
        return R.layout.fragment_properties
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so the @Inject fields are set before onViewCreated uses them.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupViews()
    }

    /*
     *
     * Observing state of the viewModel.
     *
     * */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(AmenitiesViewModel::class.java)

        // LiveData delivers values only once the view lifecycle has started, which is after
        // onViewCreated has returned, so adapter is already set when FINISHED is handled.
        viewModel.state.observe(viewLifecycleOwner,
            Observer { state ->
                when (state?.state) {
                    AmenitiesViewModel.AmenitiesViewModelStateType.READY -> {
                        showProgress(false)

                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_properties)
                            .isRefreshing = false
                    }
                    AmenitiesViewModel.AmenitiesViewModelStateType.IN_PROGRESS -> {
                        // During a pull-to-refresh the swipe spinner is already showing, so the
                        // full-screen progress is shown only for other loads.
                        if (!requireView().findViewById<SwipeRefreshLayout>(R.id.srl_properties)
                                .isRefreshing
                        ) {
                            showProgress(true)
                        }

                        hideKeyboard()
                    }
                    AmenitiesViewModel.AmenitiesViewModelStateType.FINISHED -> {
                        showProgress(false)

                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_properties)
                            .isRefreshing = false

                        adapter.setItems(viewModel.propertiesItems)
                    }
                    AmenitiesViewModel.AmenitiesViewModelStateType.ERROR -> {
                        showProgress(false)

                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_properties)
                            .isRefreshing = false

                        toast(state.message)
                    }
                    else -> {}
                }
            })
    }

    private fun setupViews() {

        activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setTitle(userPreferences.getAmenitiesText())

        // recycler view
        adapter = PropertiesAdapter(picasso, this)
        val recycler = requireView().findViewById<RecyclerView>(R.id.property_recycler)
        recycler.layoutManager = GridLayoutManager(context, 2)
        recycler.adapter = adapter

        // observe current user to set property id to filters
        userRepository.getCurrentUser().observe(viewLifecycleOwner, Observer { userData ->

            viewModel.filterData.propertyId = userData.property?.propertyId ?: null

            arguments?.let {

                // getInt returns 0 when the key is absent; if there are no arguments at all,
                // nothing is fetched.
                viewModel.amenityCategoryId = it.getInt(ARG_AMENITY_CATEGORY_ID)
                viewModel.getPropertiesByAmenityCategory()
            }
        })

        // pull to refresh
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_properties).setOnRefreshListener {
            // Refresh reuses the category id and property filter already set by the user observer.
            viewModel.getPropertiesByAmenityCategory()
        }
    }

    /*
     *
     * Property item click.
     *
     * */

    override fun onPropertySelected(item: Property?) {

        val bundle = Bundle()

        // The bundle is filled only when both the fragment arguments and the item's propertyId are
        // present; otherwise navigation still happens, with an empty bundle.
        arguments?.let { args ->

            item?.propertyId?.let {

                bundle.putInt(ARG_AMENITY_CATEGORY_ID,
                    args.getInt(ARG_AMENITY_CATEGORY_ID)
                )

                bundle.putBoolean(ARG_IS_EVENT_CATEGORY,
                    args.getBoolean(ARG_IS_EVENT_CATEGORY)
                )

                // The tapped property's id goes under ARG_PROPERTY_ID, while the category id and
                // event flag are passed on unchanged.
                bundle.putInt(ARG_PROPERTY_ID, it)
            }
        }

        findNavController().navigate(R.id.action_properties_to_amenities, bundle)
    }
}
