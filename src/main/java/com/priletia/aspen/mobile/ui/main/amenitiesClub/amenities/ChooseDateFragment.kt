/*
 * Lets the user pick a booking date for one amenity and hands it on to the time-selection screen.
 * On view creation it reads the amenity and property id from the arguments, puts the amenity id on
 * AmenitiesViewModel's filter and calls getAmenity. Only when the state reaches AMENITY_FETCHED
 * does setupViews configure the calendar, credit views and toolbar from the fetched amenity. The
 * calendar runs from today to a limit that depends on the amenity's type and cost, and weekdays
 * with no availability entry are disabled. Continue bundles the date, amenity, credit cost and
 * user id as navigation arguments.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.views.AppToolbar
import com.priletia.aspen.mobile.views.materialCalendar.CalendarDay
import com.priletia.aspen.mobile.views.materialCalendar.DayViewDecorator
import com.priletia.aspen.mobile.views.materialCalendar.DayViewFacade
import com.priletia.aspen.mobile.views.materialCalendar.MaterialCalendarView
import com.priletia.aspen.mobile.views.materialCalendar.OnDateSelectedListener

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_choose_date.*

class ChooseDateFragment : BaseFragment() {
    override fun getLayout(): Int =
        R.layout.fragment_choose_date

    // The date that Continue sends on. The calendar's selection listener overwrites it.
    private var selectedDate = Date()

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var viewModel: AmenitiesViewModel
    private var amenity: AmenityData? = null
    private var userPropertyId: Int? = null
    private var selectedUserId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before setupViews reads userPreferences and userRepository.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        amenity = arguments?.getParcelable("arg_amenity")
        // Bundle.getInt returns 0 for a missing key, so userPropertyId becomes 0, not null,
        // whenever arguments exist.
        userPropertyId = arguments?.getInt("arg_property_id")
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AmenitiesViewModel::class.java)

        viewModel.filterData.amenityId = amenity?.amenityId

        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                AmenitiesViewModel.AmenitiesViewModelStateType.IN_PROGRESS -> {
                    showProgress(true)
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.READY -> {
                    showProgress(false)
                }
                // The amenity from the arguments is replaced by the fetched one. Views are set up
                // only at this point, so credits, the calendar and the toolbar use the fetched
                // data.
                AmenitiesViewModel.AmenitiesViewModelStateType.AMENITY_FETCHED -> {
                    showProgress(false)
                    amenity = viewModel.amenity
                    setupViews()
                }
                AmenitiesViewModel.AmenitiesViewModelStateType.ERROR -> {
                    showProgress(false)
                }
                else -> {}
            }
        })

        viewModel.getAmenity()
    }

    private fun setupViews() {
        choose_date_calendar_view.setSelectionColor(
            userPreferences.primaryColor
        )

        userRepository.getCurrentUser().observeOnce(Observer {
            // The credits row is visible only when the user's company exists and is not global,
            // the cost is nonzero and the user has amenities. A null costCredits passes the
            // nonzero test.
            credits_part.setVisibleOrGone(
                it.company != null
                        && it.company?.isGlobalCompany == false
                        && costCredits != 0
                        && userPreferences.hasAmenities()
            )
        })
        credit_cost_view.setData(
            getString(R.string.credit_cost),
            costCredits
        )

        available_company_credits_view.setData(
            getString(R.string.available_company_credits),
            arguments?.getInt("arg_available_credits"),
            true
        )

        activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.setTitle(amenity?.amenityName)

        // The containsKey check keeps selectedUserId null when no user was passed, because getInt
        // would otherwise give 0.
        if (arguments?.containsKey(ARG_SELECTED_USER_ID) == true) {
            selectedUserId = arguments?.getInt(ARG_SELECTED_USER_ID)
        }

        val futureDate = Date()

        // The booking window is three days for gym-style amenities and two months when the
        // in-property or out-of-property cost is set and nonzero. Otherwise it is six months. For
        // example, on 10 March a paid amenity allows dates up to 10 May. Date's setters roll over,
        // so adding months in November moves into the next year.
        when {
            (amenity != null && amenity!!.isOperateAsGym == true) -> {
                futureDate.date = futureDate.getDate() + 3
            }
            amenity?.creditCost != null && amenity?.creditCost != 0 -> {
                futureDate.month = futureDate.getMonth() + 2
            }
            amenity?.outCreditCost != null && amenity?.outCreditCost != 0 -> {
                futureDate.month = futureDate.getMonth() + 2
            }
            else -> {
                futureDate.month = futureDate.getMonth() + 6
            }
        }

        disableClosedDays()

        // Today is preselected when the amenity is open that day, and selectedDate is reset to
        // match, so Continue works without a tap.
        choose_date_calendar_view.clearSelection()
        if (isOpenOn(Date())) {
            choose_date_calendar_view.setDateSelected(Date(), true)
        }

        choose_date_calendar_view.state()
            .edit()
            .setMinimumDate(CalendarDay.from(Date()))
            .setMaximumDate(CalendarDay.from(futureDate))
            .commit()
        choose_date_calendar_view.setOnDateChangedListener(object : OnDateSelectedListener {
            override fun onDateSelected(
                widget: MaterialCalendarView,
                date: CalendarDay,
                selected: Boolean
            ) {
                // The selected flag is not checked, so the last tapped day is kept either way.
                selectedDate = date.date
            }
        })

        selectedDate = Date()

        choose_date_continue.setOnClickListener {
            // Continue does nothing when the chosen weekday has no availability, for example when
            // today is closed and no day was tapped.
            if (!isOpenOn(selectedDate)) return@setOnClickListener
            val bundle = Bundle()
            bundle.putSerializable(ARG_SELECTED_DATE, selectedDate)
            amenity?.let {
                bundle.putBoolean(ARG_OPERATE_AS_GYM, it.isOperateAsGym)
            }

            bundle.putParcelable("arg_amenity", amenity)
            selectedUserId?.let {
                bundle.putInt(ARG_SELECTED_USER_ID, it)
            }

            // When costCredits is null, the cost argument is left out of the bundle.
            costCredits?.let { bundle.putInt("arg_cost_credits", it) }
            arguments?.let {
                bundle.putInt("arg_available_credits", it.getInt("arg_available_credits"))
            }
            findNavController().navigate(R.id.action_chooseDate_to_chooseTime, bundle)
        }
    }

    private val costCredits: Int?
        get() = when {
            // Users of the amenity's own property, or of any property in otherProperties, pay
            // creditCost; everyone else pays outCreditCost. For example, with userPropertyId 5,
            // amenity property 7 and other properties [5], the result is creditCost.
            amenity?.propertyId == userPropertyId -> amenity?.creditCost
            amenity?.otherProperties?.any { it.propertyId == userPropertyId } == true -> amenity?.creditCost
            else -> amenity?.outCreditCost
        }

    private fun isOpenOn(date: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Converts Calendar's Sunday-first numbering to the availability numbering, where Monday
        // is 1 and Sunday is 7. For example, Sunday 1 becomes 7 and Wednesday 4 becomes 3.
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK].let { if (it != 1) it - 1 else 7 }
        // Returns false when the amenity or its availability list is null, so then every day
        // counts as closed.
        return amenity?.amenityAvailabilities?.any { it.dayOfWeek?.toInt() == dayOfWeek } == true
    }

    private fun disableClosedDays() {
        var availableDates = ArrayList<Int>()
        // Entries with a null dayOfWeek are skipped. An empty result makes the decorator below
        // disable every day.
        amenity?.amenityAvailabilities?.forEach {
            it.dayOfWeek?.let { index ->
                availableDates.add(index.toInt())
            }
        }

        choose_date_calendar_view?.let {
            it.addDecorator(object : DayViewDecorator {
                override fun shouldDecorate(day: CalendarDay?): Boolean {
                    val utilDate = Calendar.getInstance()
                    utilDate.time = day?.date

                    // Convert Calendar's Sunday-first numbering to Monday = 1 ... Sunday = 7
                    var dayOfWeek = utilDate[Calendar.DAY_OF_WEEK]
                    dayOfWeek = if (dayOfWeek != 1) dayOfWeek - 1 else 7

                    // A day is decorated, and so drawn disabled, when its weekday is missing from
                    // availableDates.
                    return !availableDates.contains(dayOfWeek)
                }

                override fun decorate(view: DayViewFacade?) {
                    view?.setDaysDisabled(true)
                }
            })
        }
    }

    // Argument keys that Continue writes into the navigation bundle. The amenity, cost and
    // available-credits keys are written as string literals instead.
    companion object {
        const val ARG_SELECTED_DATE = "arg_selected_date"
        const val ARG_SELECTED_USER_ID = "arg_selected_user_id"
        const val ARG_OPERATE_AS_GYM = "arg_operate_as_gym"
    }
}
