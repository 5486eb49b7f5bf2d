/*
 * Shows the time slots of one amenity on a chosen date and books the ones the user selects,
 * working through BookViewModel. onViewCreated injects dependencies and then initViewModel copies
 * the fragment arguments into the view model, observes its state and starts with fetchUser. The
 * USER_FETCHED state fills in the views and requests slots. TIME_SLOTS_FINISHED and FINISHED
 * either list the slots or show a booked dialog. The book button copies the selected range into
 * the view model and then either opens the waiver screen or calls viewModel.book.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.dateForServer
import com.priletia.aspen.mobile.extensions.dateFormatted
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.MainActivity
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.events.AddToCalendarEvent
import com.priletia.aspen.mobile.utils.enums.NavigationTabType
import com.priletia.aspen.mobile.views.AmenityBookedDialog
import com.priletia.aspen.mobile.views.AppDialog
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.NavigationTabBar
import kotlinx.android.synthetic.main.fragment_choose_time.*
import org.greenrobot.eventbus.EventBus
import java.util.Date
import javax.inject.Inject

class ChooseTimeFragment : BaseFragment() {

    /**
     * Replaced in initViewModel by the "arg_operate_as_gym" argument. When true, a booking for
     * today goes to the waiver screen instead of being booked here, and TIME_SLOTS_FINISHED never
     * shows the booked dialog.
     */
    var operateAsGym: Boolean? = false

    /**
     * Taken from "arg_selected_date". It is shown in the header, and dateForServer of it is stored
     * in viewModel.selectedDate for the today check in book().
     */
    var selectedDate: Date? = null

    lateinit var viewModel: BookViewModel

    /**
     * Filled by component.injectInto in onViewCreated, so it must not be read before that call.
     */
    @Inject
    lateinit var userPreferences: UserPreferences

    // region Life cycle

    override fun getLayout(): Int = R.layout.fragment_choose_time

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs before initViewModel because the state observer and setupViews read
        // userPreferences.
        component.injectInto(this)
        initViewModel()
    }

    // endregion

    // region Setup

    fun setupViews() {
        // A user with no company gives false. Otherwise the section shows for a non-global company
        // whose cost is not 0; a null cost also counts as not 0, so a non-global company with an
        // unknown cost still shows it.
        var shouldShowCreditsSection: Boolean = if (viewModel.user?.company != null) viewModel.user?.company?.isGlobalCompany != true && getCostCredits() != 0 else false

        // The section also needs the amenities flag in preferences.
        shouldShowCreditsSection = shouldShowCreditsSection && userPreferences.hasAmenities()

        choose_time_date_text.text = selectedDate?.dateFormatted("MMMM dd, yyyy")

        credits_part.setVisibleOrGone(shouldShowCreditsSection)
        // Both numbers come straight from the arguments; Bundle.getInt gives 0 for a missing key.
        credit_cost_view.setData(getString(R.string.credit_cost), arguments?.getInt("arg_cost_credits"))
        available_company_credits_view.setData(getString(R.string.available_company_credits), arguments?.getInt("arg_available_credits"), true)

        choose_time_book_button.setOnClickListener {
            book()
        }
    }

    // endregion

    // region Internal methods

    private fun getCostCredits(): Int? {
        // The user pays creditCost when the amenity belongs to the user's property, or when that
        // property is listed in otherProperties, and outCreditCost otherwise. Example: amenity
        // property 5, user property 7, otherProperties holding 7 gives creditCost. Without 7 in
        // that list it gives outCreditCost. Two null property ids compare equal and also give
        // creditCost.
        return if (viewModel.amenity?.propertyId == viewModel.user?.property?.propertyId) viewModel.amenity?.creditCost else {
            viewModel.amenity?.otherProperties?.forEach {
                // forEach is inline, so this return leaves getCostCredits itself, not just the
                // lambda.
                if (it.propertyId == viewModel.user?.property?.propertyId) return viewModel.amenity?.creditCost
            }

            viewModel.amenity?.outCreditCost
        }
    }

    /**
     * book selected time slots
     */
    private fun book() {
        val timeSlotsAdapter = choose_time_slots.adapter
        // Booking needs an adapter with at least one selected slot; otherwise only a toast
        // appears.
        if (timeSlotsAdapter != null && timeSlotsAdapter.getSelectedSlotsSize() > 0) {
            // A non-null startTime is also what the FINISHED and TIME_SLOTS_FINISHED branches
            // check before they treat the screen as booked.
            viewModel.startTime = choose_time_slots.adapter?.startTime
            viewModel.endTime = choose_time_slots.adapter?.endDate
            val currentDate = Date().dateForServer()
            // Both sides are server-format strings, so this is true only when the chosen date is
            // today.
            if(viewModel.selectedDate == currentDate){
                // A gym booking for today goes to the waiver screen with everything needed to
                // book, and the return skips viewModel.book.
                if(operateAsGym!!) {
                    val bundle = Bundle()
                    bundle.putBoolean("arg_for_sign", true)
                    // Keys are added only for non-null values, so the waiver screen sees a missing
                    // key rather than a default.
                    viewModel.selectedAmenityId?.let {
                        bundle.putInt("arg_amenity_id", it)
                    }
                    bundle.putString("arg_start_time", viewModel.startTime)
                    bundle.putString("arg_end_time", viewModel.endTime)
                    bundle.putString("arg_selected_date", viewModel.selectedDate)
                    viewModel.userId?.let {
                        bundle.putInt("arg_user_id", it)
                    }
                    findNavController().navigate(R.id.action_chooseTime_to_pdfWaiver, bundle)
                    return
                }
            }
            // The state observer in initViewModel handles whatever state this leaves behind.
            viewModel.book()
        } else toast(R.string.selected_time_error)
    }

    private fun initViewModel() {
        // The view model is scoped to this fragment and is made by the factory from BaseFragment.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BookViewModel::class.java)

        // The safe cast gives null when the argument is missing.
        selectedDate = arguments?.getSerializable("arg_selected_date") as Date?
        operateAsGym = arguments?.getBoolean("arg_operate_as_gym", false)
        viewModel.selectedDate = selectedDate?.dateForServer()
        val amenity = arguments?.getParcelable<AmenityData>("arg_amenity")
        viewModel.amenity = amenity
        viewModel.selectedAmenityId = amenity?.amenityId
        // The title goes on the activity's shared toolbar, not on a view inside this fragment.
        activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setTitle(amenity?.amenityName)

        // ViewModel state observing
        viewModel.state.observe(viewLifecycleOwner, Observer {
            // The observer is bound to viewLifecycleOwner, so it stops getting states once the
            // view is destroyed.
            when (it?.state) {
                //application default state
                BookViewModel.BookViewModelStateType.READY -> {
                    showProgress(false)
                }
                //in progress when makes service requests
                BookViewModel.BookViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                    hideKeyboard()
                }
                // if user is successfully fetched
                BookViewModel.BookViewModelStateType.USER_FETCHED -> {
                    // Views are set up only here because the credits logic reads viewModel.user,
                    // and only then are slots requested.
                    setupViews()
                    viewModel.getAvailableTimeSlots()
                }
                // if get time slots is successfully finished
                BookViewModel.BookViewModelStateType.TIME_SLOTS_FINISHED -> {
                    if (viewModel.startTime != null && operateAsGym != true) {
                        // Server values are reformatted for display, for example "14:30" in HH:mm
                        // becomes "02:30 PM".
                        val bookingTime = getString(R.string.booking_date, viewModel.bookingData?.date?.serverDateFormatted("yyyy-MM-dd", "MMM dd, yyyy"), viewModel.bookingData?.startTime?.serverDateFormatted("HH:mm", "hh:mm a"), viewModel.bookingData?.endTime?.serverDateFormatted("HH:mm", "hh:mm a"))
                        val propertyName = viewModel.amenity?.property?.propertyName
                        var message = getString(R.string.amenity_booked_subtitle, viewModel.amenity?.amenityName, bookingTime, propertyName)
                        if (operateAsGym == true) {
                            message = getString(R.string.amenity_gym_booked_subtitle, viewModel.amenity?.amenityName, bookingTime, propertyName)
                        }

                        // With a userId the activity returns to the amenities club screen; without
                        // one it selects the ServiceRequests tab.
                        if (viewModel.userId != null) {
                            (activity as MainActivity).showScreen(R.id.nav_amenities_club, null, true)
                        } else {
                            (activity as MainActivity).findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)?.selectItem(NavigationTabType.ServiceRequests)
                        }

                        // The dialog's checkbox starts from the stored calendar preference.
                        showAmenityBookedDialog(userPreferences.addAmenityToCalendar, getString(R.string.amenity_booked), message, object : AmenityBookedDialog.AppDialogListener {
                            override fun onAppDialogConfirm(checked: Boolean) {
                                // Confirming saves the checkbox state as the new default for later
                                // bookings.
                                userPreferences.addAmenityToCalendar = checked
                                if (checked) {
                                    // Only a checked box posts the booking to the default EventBus
                                    // for any calendar subscriber.
                                    EventBus.getDefault().post(AddToCalendarEvent(viewModel.bookingData))
                                }
                            }
                            // Cancel does nothing, so the stored calendar preference stays as it
                            // was.
                            override fun onAppDialogCancel() {
                            }
                        })
                    } else {
                        // nothing booked yet, show the fetched time slots
                        choose_time_slots
                            .setData(viewModel.timeSlots, operateAsGym, viewModel.amenity?.timeLimit)
                    }
                    showProgress(false)
                }
                // if booking is successfully finished
                BookViewModel.BookViewModelStateType.FINISHED -> {
                    // This branch repeats TIME_SLOTS_FINISHED but does not exclude gyms, so a gym
                    // booking gets the gym subtitle here.
                    if (viewModel.startTime != null) {
                        val bookingTime = getString(R.string.booking_date, viewModel.bookingData?.date?.serverDateFormatted("yyyy-MM-dd", "MMM dd, yyyy"), viewModel.bookingData?.startTime?.serverDateFormatted("HH:mm", "hh:mm a"), viewModel.bookingData?.endTime?.serverDateFormatted("HH:mm", "hh:mm a"))
                        val propertyName = viewModel.amenity?.property?.propertyName
                        var message = getString(R.string.amenity_booked_subtitle, viewModel.amenity?.amenityName, bookingTime, propertyName)
                        if (operateAsGym == true) {
                            message = getString(R.string.amenity_gym_booked_subtitle, viewModel.amenity?.amenityName, bookingTime, propertyName)
                        }

                        if (viewModel.userId != null) {
                            (activity as MainActivity).showScreen(R.id.nav_amenities_club, null, true)
                        } else {
                            (activity as MainActivity).findViewById<NavigationTabBar>(R.id.main_navigation_tab_bar)?.selectItem(NavigationTabType.ServiceRequests)
                        }

                        showAmenityBookedDialog(userPreferences.addAmenityToCalendar, getString(R.string.amenity_booked), message, object : AmenityBookedDialog.AppDialogListener {
                            override fun onAppDialogConfirm(checked: Boolean) {
                                userPreferences.addAmenityToCalendar = checked
                                if (checked) {
                                    EventBus.getDefault().post(AddToCalendarEvent(viewModel.bookingData))
                                }
                            }

                            override fun onAppDialogCancel() {
                            }
                        })
                    } else {
                        // nothing booked yet, show the fetched time slots
                        choose_time_slots
                            .setData(viewModel.timeSlots, operateAsGym, viewModel.amenity?.timeLimit)
                    }
                    // Progress is hidden after both the booked path and the slot-list path.
                    showProgress(false)
                }
                //if the request failed
                BookViewModel.BookViewModelStateType.ERROR -> {
                    // The error text comes from the state object, not from a string resource.
                    val message = it.message
                    showProgress(false)
                    // Either button leaves the screen, so a failed fetch or booking never leaves
                    // the user on a half-loaded list.
                    showInfoDialog(AppDialog.AppDialogType.INFO, userPreferences.getAmenitiesText(), message, getString(R.string.ok), null, object : AppDialog.AppDialogListener {
                        override fun onAppDialogConfirm(commentMessage: String?, extendedDelayDate: String?, password: String?) {
                            activity?.onBackPressed()
                        }

                        override fun onAppDialogCancel() {
                            activity?.onBackPressed()
                        }
                    })
                }
                else -> {}
            }
        })
        // Starts the chain: fetching the user leads to USER_FETCHED, which sets up the views and
        // loads the slots.
        viewModel.fetchUser()
    }

    // endregion
}
