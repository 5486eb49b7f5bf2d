/*
 * Shows one amenity's details and lets the user book or edit it. The amenity passed in the
 * arguments supplies only its id and a fallback. The current user is read once, and the view model
 * is then asked to fetch the full amenity. The view model's state stream drives the progress
 * indicator, error toasts and leaving the screen after a delete, and only the fetched state fills
 * the screen from viewModel.amenity. Values taken from the user (property id and credits) are
 * later handed to the booking screen together with the fetched amenity.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.TabletBookData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AmenityInfoView
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.CreditsView
import com.priletia.aspen.mobile.views.HoursOfOperationView
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener
import com.squareup.moshi.JsonAdapter
import javax.inject.Inject

class AmenityDetailsFragment : BaseFragment() {

    /**
     * Amenity from the fragment arguments; used for its id in the fetch filter and as the edit
     * target when the view model holds none.
     */
    private var amenity: AmenityData? = null

    /**
     * Stays null until the current user arrives; when null, the booking bundle carries no property
     * id.
     */
    private var userPropertyId: Int? = null

    /**
     * Company credits of the current user; when null, the booking bundle carries no credits.
     */
    private var availableCredits: Int? = null

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var tabletBookAdapter: JsonAdapter<TabletBookData>

    private lateinit var viewModel: AmenitiesViewModel

    override fun getLayout() = R.layout.fragment_amenity_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run here, before onViewCreated, because the user repository and
        // preferences are used from there on.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be read before initViewModel, whose user callback copies this amenity's id into the
        // view model filter.
        amenity = arguments?.getParcelable(ARG_AMENITY_ITEM)
        initViewModel()
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment, so its amenity and filter belong to this
        // screen instance.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(AmenitiesViewModel::class.java)

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // setupView's requireView calls run only while a view exists.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                AmenitiesViewModel.AmenitiesViewModelStateType.READY -> {
                    showProgress(false)
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                // Only this state rebuilds the screen; UPDATED and CREATED merely stop the
                // progress indicator.
                AmenitiesViewModel.AmenitiesViewModelStateType.AMENITY_FETCHED -> {
                    showProgress(false)
                    setupView()
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.UPDATED -> {
                    showProgress(false)
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.DELETED -> {
                    showProgress(false)
                    // After a delete the screen closes through the activity's back handling.
                    activity?.onBackPressed()
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.CREATED -> {
                    showProgress(false)
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
                else -> {}
            }
        })


        // observeOnce takes a single user value. The order inside matters: userId and the filter's
        // amenityId are set before getAmenity runs, and a set userId is what lets onResume refetch
        // later.
        userRepository.getCurrentUser().observeOnce(Observer {
            availableCredits = it.company?.credits
            userPropertyId = it.property?.propertyId
            viewModel.userId = it.id
            viewModel.filterData.amenityId = amenity?.amenityId
            viewModel.getAmenity()
            // Those who may create amenities get the toolbar's edit button, which opens the shown amenity's form.
            if (it.hasPermission(UserPermissionType.CreateAmenity)) activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setRightButton(true, View.OnClickListener {
                findNavController().navigate(R.id.nav_create_amenity, Bundle().apply { putParcelable(ARG_AMENITY_ITEM, viewModel.amenity ?: amenity) })
            }, R.drawable.ic_edit)
        })
    }

    private fun setupView() {
        (activity?.findViewById<AppToolbar>(R.id.main_toolbar))?.setTitle(viewModel.amenity?.amenityName)
        val amenitiesList = requireView().findViewById<LinearLayout>(R.id.amenities_container)
        // Clearing first keeps repeated fetches, such as the one from onResume, from stacking
        // duplicate feature rows.
        amenitiesList.removeAllViews()
        GlideToVectorYou.init()
            .with(context)
            .withListener(object : GlideToVectorYouListener {
                override fun onLoadFailed() {
                }

                // Once the vector icon is loaded, it is tinted with the preferred primary color.
                // SRC_ATOP paints the color only where the icon already has pixels, so the icon
                // keeps its shape.
                override fun onResourceReady() {
                    val paint = Paint()
                    paint.colorFilter = PorterDuffColorFilter(userPreferences.primaryColor, PorterDuff.Mode.SRC_ATOP)
                    view?.findViewById<ImageView>(R.id.iv_amenity)?.setLayerPaint(paint)
                }
            })
            .load(Uri.parse(viewModel.amenity?.amenityIcon), requireView().findViewById(R.id.iv_amenity))
        requireView().findViewById<CustomTextView>(R.id.amenity_details_category_text).text =
            viewModel.amenity?.amenityCategory?.amenityCategoryName
        requireView().findViewById<CustomTextView>(R.id.amenity_details_name).text = viewModel.amenity?.amenityName
        requireView().findViewById<CustomTextView>(R.id.amenity_description_text).text = viewModel.amenity?.description
        requireView().findViewById<CustomTextView>(R.id.amenity_floor_text).text =
            viewModel.amenity?.floorNumber.toString()
        val creditCost = viewModel.amenity?.creditCost
        val outCreditCost = viewModel.amenity?.outCreditCost
        requireView().findViewById<CreditsView>(R.id.credit_cost_view).setData(
            getString(R.string.credit_cost),
            creditCost
        )
        requireView().findViewById<CreditsView>(R.id.out_credit_cost_view).setData(
            getString(R.string.out_credit_cost),
            outCreditCost
        )

        // The credits title shows if either cost is non-null and non-zero. For example, a credit
        // cost of 0 with an out credit cost of 5 shows it, while costs of 0 and null hide it.
        requireView().findViewById<CustomTextView>(R.id.credits_title).setVisibleOrGone(
            (creditCost != 0 && creditCost != null) || (outCreditCost != 0 && outCreditCost != null)
        )
        // The feature flags are ints, and only a value of exactly 1 adds a row. Rows appear in
        // this order: audio-visual, card access, pet friendly, wifi, then booking.
        if (viewModel.amenity?.audioVisualAccess == 1) {
            val amenityInfoView = AmenityInfoView(requireContext())
            amenityInfoView.setData(R.drawable.ic_audio_access, R.string.amenity_amenity_audio)
            amenitiesList.addView(amenityInfoView)
        }
        if (viewModel.amenity?.cardAccess == 1) {
            val view2 = AmenityInfoView(requireContext())
            view2.setData(R.drawable.ic_card_access, R.string.amenity_amenity_card)
            amenitiesList.addView(view2)
        }
        if (viewModel.amenity?.petFriendly == 1) {
            val view3 = AmenityInfoView(requireContext())
            view3.setData(R.drawable.ic_pet_frendly, R.string.amenity_amenity_pet_friendly)
            amenitiesList.addView(view3)
        }
        if (viewModel.amenity?.wifi == 1) {
            val view4 = AmenityInfoView(requireContext())
            view4.setData(R.drawable.ic_wifi, R.string.amenity_amenity_wi_fi)
            amenitiesList.addView(view4)
        }
        if(viewModel.amenity?.isBookingEnabled == true) {
            val view5 = AmenityInfoView(requireContext())
            view5.setData(R.drawable.ic_requires_booking, R.string.amenity_amenity_booking)
            amenitiesList.addView(view5)

            // The click listener is attached only when booking is enabled. Whatever the booking
            // flag, the button's visibility is decided after this block.
            requireView().findViewById<CustomButton>(R.id.amenity_book_button).setOnClickListener {
                val bundle = Bundle()
                bundle.putParcelable(ARG_AMENITY_ITEM, viewModel.amenity)
                // These keys are left out of the bundle until the user values are known.
                userPropertyId?.let { bundle.putInt("arg_property_id", it) }
                availableCredits?.let { bundle.putInt("arg_available_credits", it) }
                findNavController().navigate(
                    R.id.action_amenityDetails_to_chooseDateFragment,
                    bundle
                )
            }
        }
        // Visibility is reset on every setup, so a later fetch that disables booking hides the
        // button again.
        requireView().findViewById<CustomButton>(R.id.amenity_book_button).setVisibleOrGone(viewModel.amenity?.isBookingEnabled == true)
        // The hours view receives the amenity's availability list as it is, which is null when no
        // amenity has been fetched.
        requireView().findViewById<HoursOfOperationView>(R.id.amenity_hours_of_operation)
            .setupViews(viewModel.amenity?.amenityAvailabilities)
        viewModel.amenity?.amenityAvailabilities
    }

    override fun onResume() {
        super.onResume()
        // Refresh the amenity only once the view model exists and the user is known
        if (::viewModel.isInitialized) {
            viewModel.userId?.let { viewModel.getAmenity() }
        }
    }

    companion object {

        /**
         * The same key reads this screen's argument and passes the amenity on to both the create
         * screen and the date choosing screen.
         */
        const val ARG_AMENITY_ITEM = "arg_amenity"

        const val ARG_TABLET_BOOK_DATA = "arg_tablet_book_data"
    }
}
