/*
 * Shows one event booking passed in through fragment arguments and lets the user cancel
 * attendance. onViewCreated reads the amenity and booking id, sets up the view model and fills the
 * views. Cancel opens a confirm dialog whose listener calls deleteBooking. The view model's state
 * then shows progress, shows an error toast, or leaves the screen once the booking is DELETED.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings.UpcomingBookingsViewModel
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.configurations.CustomButton
import com.priletia.aspen.mobile.views.configurations.CustomTextView

import javax.inject.Inject

class EventDetailsFragment : BaseFragment() {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var viewModel: UpcomingBookingsViewModel

    private var amenity: AmenityData? = null
    private var bookingId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate, so the @Inject fields are set before onViewCreated runs.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        amenity = arguments?.getParcelable("arg_amenity")
        // A missing key gives 0, which the dialog listener reads as "use the amenity's own
        // booking".
        bookingId = arguments?.getInt("arg_booking_id", 0)
        // The view model must exist before setupView, because the cancel dialog's listener calls
        // into it.
        initViewModel()
        setupView()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UpcomingBookingsViewModel::class.java)
        // Tying the observer to viewLifecycleOwner stops updates when the view is destroyed. It
        // also keeps a recreated view from getting a duplicate observer.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                UpcomingBookingsViewModel.UpcomingBookingsModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }

                UpcomingBookingsViewModel.UpcomingBookingsModelStateType.READY -> {
                    showProgress(false)
                }

                UpcomingBookingsViewModel.UpcomingBookingsModelStateType.DELETED -> {
                    showProgress(false)
                    // After a successful delete, the screen closes the same way the back button
                    // would.
                    activity?.onBackPressed()
                }

                UpcomingBookingsViewModel.UpcomingBookingsModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
                else -> {}
            }
        })
    }

    private fun setupView() {
        activity?.let { activity ->
            activity.findViewById<AppToolbar>(R.id.main_toolbar)?.let {
                it.title = amenity?.amenityName
            }
        }

        requireView().findViewById<CustomTextView>(R.id.event_name).let {
            it.text = amenity?.amenityName
        }
        requireView().findViewById<CustomTextView>(R.id.location_name).let {
            it.text = amenity?.property?.propertyName
        }
        requireView().findViewById<CustomTextView>(R.id.date_and_time).let {

            // The date is reformatted from "yyyy-MM-dd" to "MMM dd, yyyy". It fills the first of
            // booking_date's three slots, followed by the start and end times.
            it.text = getString(R.string.booking_date,
                    amenity?.eventDate?.serverDateFormatted("yyyy-MM-dd", "MMM dd, yyyy"),
                    amenity?.eventStartTime, amenity?.eventEndTime)
        }
        requireView().findViewById<CustomTextView>(R.id.description).let {
            it.text = amenity?.description
        }
        requireView().findViewById<CustomButton>(R.id.cancel_button).setOnClickListener {
            showInfoDialog(AppDialog.AppDialogType.CONFIRM, R.string.cancel_attendance, R.string.cancel_attendance_are_you_sure,
                    R.string.yes_i_sure, R.string.dont_cancel, listener)
        }
    }

    /**
     * The property is initialised at construction, so it already exists when the cancel button is
     * clicked.
     */
    private val listener = object : AppDialog.AppDialogListener {
        override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
            // 0 means no booking id was passed, so the current user's booking on the amenity is
            // used. Its id may be null.
            if (bookingId != 0) {
                viewModel.deleteBooking(bookingId)
            } else {
                viewModel.deleteBooking(amenity?.currentUserBooking?.id)
            }
        }

        // Dismissing the dialog leaves the booking unchanged.
        override fun onAppDialogCancel() {}
    }

    override fun getLayout(): Int = R.layout.fragment_event_details
}
