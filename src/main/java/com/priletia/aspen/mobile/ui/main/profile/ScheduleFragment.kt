/*
 * Shows the signed-in user's vacation dates and weekly working hours, and saves changes to both
 * through ScheduleViewModel. Control moves through the observed state. The fetch reports
 * USER_FETCHED, which fills the views. Save calls updateVacationMode. VACATION_UPDATED then
 * triggers updateWorkingHours, and WORKING_HOURS_UPDATED closes the screen. The startDate and
 * endDate calendars are shared by the two date pickers, and the end picker bases its minimum on
 * the start date.
 */
package com.priletia.aspen.mobile.ui.main.profile

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.AnimationsUtilities
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.google.android.material.textfield.TextInputEditText
import kotlinx.android.synthetic.main.fragment_schedule.*
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

class ScheduleFragment : BaseFragment() {

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Holds the current time until a start date is picked, after which it is the picker's own
     * calendar. The end picker also overwrites it with the date parsed from the start field.
     */
    private var startDate = Calendar.getInstance()
    private var endDate = Calendar.getInstance()
    private lateinit var viewModel: ScheduleViewModel

    override fun getLayout(): Int {
        return R.layout.fragment_schedule
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
    }


    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ScheduleViewModel::class.java)
        // Clears any observer tied to the fragment itself. The new observer uses
        // viewLifecycleOwner and is dropped when the view is destroyed, so states reach only the
        // current view.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            if( state == null || state.state == null) return@Observer
            // Saving is a two-step chain: VACATION_UPDATED starts updateWorkingHours, and only
            // WORKING_HOURS_UPDATED leaves the screen. A null state or an unlisted type is
            // ignored.
            when(state.state){
                ScheduleViewModel.ScheduleViewModelStateType.READY -> showProgress(false)
                ScheduleViewModel.ScheduleViewModelStateType.IN_PROGRESS -> showProgress(true)
                ScheduleViewModel.ScheduleViewModelStateType.USER_FETCHED -> {
                    showProgress(false)
                    setupViews()
                }
                ScheduleViewModel.ScheduleViewModelStateType.VACATION_UPDATED -> {
                    showProgress(false)
                    viewModel.updateWorkingHours()
                }
                ScheduleViewModel.ScheduleViewModelStateType.WORKING_HOURS_UPDATED -> {
                    showProgress(false)
                    activity?.onBackPressed()
                }
                ScheduleViewModel.ScheduleViewModelStateType.ERROR -> {
                    showProgress(false)
                    toast(state.message)
                }
                else -> {

                }
            }
        })
        // Called after observe so that the USER_FETCHED result is not missed.
        viewModel.fetchUserData()
    }

    private fun setupViews() {
        // The listener is registered before isChecked is set, so restoring a stored vacation also
        // runs it. Unchecking clears both dates and reopens the working-hours section if it is
        // hidden.
        vacation_switch.setOnCheckedChangeListener { _, isChecked ->
            asv_vacation_start_date.setEnable(isChecked)
            if (!isChecked) {
                asv_vacation_start_date.setText("")
                asv_vacation_end_date.setText("")
                if (working_hours_part.visibility == View.GONE) {
                    AnimationsUtilities.expand(working_hours_part)
                }
            }
        }
        vacation_switch.isChecked =
            viewModel.userData?.vacationFromDate != null
        // Without a stored end date, the end field stays disabled until a start date is picked.
        asv_vacation_start_date.setEnable(viewModel.userData?.vacationFromDate != null)
        asv_vacation_end_date.setEnable(viewModel.userData?.vacationUntilDate != null)

        asv_vacation_start_date.setDetailDatePicker(viewModel.userData?.vacationFromDate, object : AppSpinnerView.AppSpinnerListener {
            override fun onItemSelected(position: Int?) {
                showStartDatePickerDialog()
            }
        })

        asv_vacation_end_date.setDetailDatePicker(viewModel.userData?.vacationUntilDate, object : AppSpinnerView.AppSpinnerListener {
            override fun onItemSelected(position: Int?) {
                showEndDatePickerDialog()
            }
        })

        // Expands only when isVacationOn is explicitly false. A true or null value collapses the
        // working hours.
        if (viewModel.userData?.isVacationOn == false) {
            AnimationsUtilities.expand(working_hours_part)
        } else {
            AnimationsUtilities.collapse(working_hours_part)
        }

        schedule_sunday_view.setData(getString(R.string.sunday), viewModel.userData)
        schedule_monday_view.setData(getString(R.string.monday), viewModel.userData)
        schedule_tuesday_view.setData(getString(R.string.tuesday), viewModel.userData)
        schedule_wednesday_view.setData(getString(R.string.wednesday), viewModel.userData)
        schedule_thursday_view.setData(getString(R.string.thursday), viewModel.userData)
        schedule_friday_view.setData(getString(R.string.friday), viewModel.userData)
        schedule_saturday_view.setData(getString(R.string.saturday), viewModel.userData)

        // With vacation on, the start date is checked first, so a click reports at most one
        // missing date. With it off, the fields were emptied by the switch listener and are sent
        // empty.
        btn_save_changes.setOnClickListener {
            if (vacation_switch.isChecked) {
                if (asv_vacation_start_date.findViewById<TextInputEditText>(R.id.et_text).text.isNullOrEmpty()) {
                    asv_vacation_start_date.findViewById<TextInputEditText>(R.id.et_text).error =
                        getString(R.string.select_date)
                    Toast.makeText(
                        context,
                        getString(R.string.vacation_start_date_error),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (asv_vacation_end_date.findViewById<TextInputEditText>(R.id.et_text).text.isNullOrEmpty()) {
                    asv_vacation_end_date.findViewById<TextInputEditText>(R.id.et_text).error =
                        getString(R.string.select_date)
                    Toast.makeText(
                        context,
                        getString(R.string.vacation_end_date_error),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    saveChanges()
                }
            } else {
                saveChanges()
            }
        }
    }


    private fun saveChanges() {

        // Sends the raw field text, which is yyyy-MM-dd when it comes from a picker.
        viewModel.updateVacationMode(
            asv_vacation_start_date.findViewById<TextInputEditText>(R.id.et_text).text.toString(),
            asv_vacation_end_date.findViewById<TextInputEditText>(R.id.et_text).text.toString())

    }

    private fun showStartDatePickerDialog() {
        // A fresh calendar for each dialog; after a pick, startDate refers to this same instance.
        val calendar = Calendar.getInstance()
        val dpd: DatePickerDialog = DatePickerDialog(
            requireContext(),
            R.style.DatePickerTheme, DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)

                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val formattedDate = sdf.format(calendar.time)
                startDate = calendar
                asv_vacation_start_date.setText(formattedDate)
                asv_vacation_end_date.setEnable(true)
                asv_vacation_start_date.findViewById<TextInputEditText>(R.id.et_text).error = null
                // The end date is cleared so it can never stay earlier than a newly chosen start.
                asv_vacation_end_date.setText("")
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Subtracting one second keeps today selectable while blocking past days.
        dpd.datePicker.minDate = System.currentTimeMillis() - 1000
        dpd.show()
    }


    /**
     * Parsing with a ParsePosition returns null instead of throwing on empty or malformed text, in
     * which case startDate keeps its previous value.
     */
    private fun showEndDatePickerDialog() {
        // The earliest selectable end date is the day after the start date
        SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(
            asv_vacation_start_date.findViewById<TextInputEditText>(R.id.et_text).text.toString(),
            ParsePosition(0))?.let { startDate.time = it }
        // Copies the millis rather than the reference, so moving endDate forward leaves startDate
        // intact.
        endDate.timeInMillis = startDate.timeInMillis
        // The earliest selectable end date is one day after the start date; a start on the 31st of
        // a 31-day month gives the 1st of the next month. With no start date in the field, startDate
        // is still today, so the minimum is tomorrow.
        endDate.add(Calendar.DAY_OF_MONTH, 1)
        val dpd: DatePickerDialog = DatePickerDialog(
            requireContext(),
            R.style.DatePickerTheme, DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth ->
                endDate.set(year, month, dayOfMonth)
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                asv_vacation_end_date.setText(sdf.format(endDate.time))
                asv_vacation_end_date.findViewById<TextInputEditText>(R.id.et_text).error = null
            },
            startDate.get(Calendar.YEAR),
            startDate.get(Calendar.MONTH),
            startDate.get(Calendar.DAY_OF_MONTH) + 1
        )
        // For a start field holding day 10, the parsed value is midnight of day 10, so the minimum
        // becomes midnight of day 11.
        dpd.datePicker.minDate = endDate.time.time
        dpd.show()
    }
}
