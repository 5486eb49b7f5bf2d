/*
 * Runs a tablet screen for booking one amenity for today. BookViewModel loads time slots, and the
 * fragment shows them in a grid of 4 or 5 rows. The user picks slots by tapping or by voice:
 * speech is normalized with SpeechKeywords and then tested against a range regex, a number regex,
 * or the words "confirm" and "cancel". A voice selection opens the confirm dialog one second
 * later. A 60-second countdown restarts on each selection, leaves the screen when it runs out, and
 * stops while a booking is sent. A successful booking navigates to the done screen.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.dateForServer
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.TabletBookData
import com.priletia.aspen.mobile.model.TimeSlotData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.BookViewModel
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.TimeSlotsAdapter
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.tablet.TabletActivity
import com.priletia.aspen.mobile.utils.SpeechClient
import com.priletia.aspen.mobile.utils.SpeechKeywords
import com.priletia.aspen.mobile.views.AppToolbar
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_tablet_book_times.view.*
import timber.log.Timber

class TabletBookTimesFragment : BaseFragment() {

    override fun getLayout() = R.layout.fragment_tablet_book_times

    @Inject
    lateinit var userPreferences: UserPreferences

    companion object {
        const val MAX_TIMEOUT = 60            // seconds without activity before leaving the screen.
        const val ITEMS_PER_ROW = 4
        /**
         * Row counts reuse ITEMS_PER_ROW as a plain number, so the grid starts at 4 rows and grows
         * to 5 rows once more than 16 slots (4 rows of 4) are shown.
         */
        const val INITIAL_ROWS = ITEMS_PER_ROW
        const val MAX_ROWS = ITEMS_PER_ROW + 1

        /**
         * These keys pass formatted text to the confirm dialog and the done screen.
         */
        const val ARG_TIME_RANGE_FORMATTED = "arg_time_range_formatted"
        const val ARG_TIME_FORMATTED = "arg_time_formatted"
        const val ARG_DATE_FORMATTED = "arg_date_formatted"
    }

    private lateinit var viewModel: BookViewModel

    /**
     * The dialog is kept so that timeout, a spoken "confirm" or "cancel", or a newer dialog can
     * dismiss it.
     */
    private var confirmDialog: TabletBookConfirmDialogFragment? = null

    private lateinit var speechKeywords: SpeechKeywords
    private lateinit var regexNumber: Regex
    private lateinit var regexRange: Regex

    /**
     * This starts as already disposed, so resetTimer can dispose it without checking whether a
     * timer ever ran.
     */
    private var timerDisposable: Disposable = Disposables.disposed()
    /**
     * onDestroyView only clears this container rather than disposing it, so it can still accept
     * subscriptions if the view is created again.
     */
    private val otherDisposables = CompositeDisposable()

    /**
     * Both values are copied from the arg_tablet_book_data argument; globalCompany decides whether
     * the credits views are shown.
     */
    private var userPropertyId: Int? = null
    private var globalCompany: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen before setCredits reads userPreferences.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        speechKeywords = SpeechKeywords(resources.getStringArray(R.array.book_keywords))
        regexRange = Regex(getString(R.string.book_regex_range))
        regexNumber = Regex(getString(R.string.book_regex_number))

        // Granting permission starts speech input. Denying it shows the book button and hides the
        // speech instruction. A request error is only logged, so neither callback runs.
        requestAudioPermission({ initSpeech() },
                { setBookButtonVisible() })

        initViewModel()
        initClickListeners()

        // The countdown starts as soon as the view exists, even before any slots arrive.
        resetTimer()
    }

    override fun onDestroyView() {
        // Stopping the timer here keeps later ticks from calling requireView on a view that no
        // longer exists.
        timerDisposable.dispose()
        otherDisposables.clear()

        super.onDestroyView()
    }

    private fun requestAudioPermission(onGranted: () -> Unit, onDenied: () -> Unit) {
        (activity as TabletActivity?)?.preventSetup = true

        otherDisposables.add(RxPermissions(this)
                .request(Manifest.permission.RECORD_AUDIO)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ granted ->
                    if (granted) onGranted() else onDenied()
                }, { e ->
                    Timber.e(e)
                }))
    }

    private fun initSpeech() {
        val application: Application? = activity?.application
        val manager = activity?.supportFragmentManager
        if (application != null && manager != null) {
            // The client observes the view lifecycle, and its finalResult subscription is released
            // with otherDisposables.
            val speechClient = SpeechClient(application, manager).apply {
                viewLifecycleOwner.lifecycle.addObserver(this)
            }

            otherDisposables.add(speechClient.finalResult.subscribe { newStateString ->
                handleSpeechResult(newStateString)
            })
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BookViewModel::class.java)

        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                BookViewModel.BookViewModelStateType.TIME_SLOTS_FINISHED -> {
                    // This list, not every loaded slot, drives the count label, the grid and its
                    // height.
                    val timeSlots = viewModel.getAvailableTimeSlotsPastNow(20)

                    updateAvailableTimes(timeSlots.size)
                    setCredits()

                    with(requireView().time_slots) {
                        setData(timeSlots, operateAsGym = false, timeLimit = viewModel.amenity?.timeLimit)

                        // The height is set explicitly from the row count; for example, 17 slots
                        // give 5 rows.
                        layoutParams.height = calcHeight(getNumRows(timeSlots))
                        requestLayout()
                    }

                    (activity?.findViewById<AppToolbar?>(R.id.main_toolbar))
                            ?.isVisible = getNumRows(timeSlots) == INITIAL_ROWS

                    requireView().progress.setVisibleOrGone(false)
                    requireView().time_slots.visibility = View.VISIBLE
                    requireView().button_book.isEnabled = true
                }
                // INVISIBLE keeps the grid's space while loading, and the disabled button blocks
                // booking until slots arrive.
                BookViewModel.BookViewModelStateType.IN_PROGRESS -> {
                    requireView().progress.setVisibleOrGone(true)
                    requireView().time_slots.visibility = View.INVISIBLE
                    requireView().button_book.isEnabled = false
                }
                // Any load or booking error shows its message and leaves the screen.
                BookViewModel.BookViewModelStateType.ERROR -> {
                    toast(state.message)
                    findNavController().navigateUp()
                }
                else -> Unit
            }
        })

        // The user id is set before the slot request below runs.
        arguments?.getParcelable<TabletBookData>("arg_tablet_book_data")?.let {
            viewModel.userId = it.userId
            userPropertyId = it.propertyId
            globalCompany = it.companyGlobal
        }

        // Without an amenity argument, no slot request is made and the screen never leaves its
        // initial state.
        arguments?.getParcelable<AmenityData>("arg_amenity")?.let { amenity ->
            viewModel.amenity = amenity
            viewModel.selectedAmenityId = amenity.amenityId
            viewModel.selectedDate = Date().dateForServer()

            viewModel.getAvailableTimeSlots()
        }
    }

    private fun initClickListeners() {
        requireView().button_book.setOnClickListener { confirmBook() }

        // Tapping a slot restarts the countdown and shows the book button, which is hidden on the
        // speech path.
        requireView().time_slots.setTimeSlotsListener(object : TimeSlotsAdapter.TimeSlotsListener {
            override fun onItemClick(item: TimeSlotData) {
                resetTimer()
                setBookButtonVisible()
            }
        })
    }

    /**
     * The label is set to 60 at once. Interval ticks 0..59 arrive one second apart and map to
     * 59..0. After the 60th tick the stream completes, which dismisses any dialog and navigates
     * up.
     */
    internal fun resetTimer() {
        requireView().tv_seconds.text = MAX_TIMEOUT.toString()

        timerDisposable.dispose()
        timerDisposable = Flowable.interval(1L, TimeUnit.SECONDS)
                .take(MAX_TIMEOUT.toLong())
                .map { (MAX_TIMEOUT - it - 1) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { counter -> requireView().tv_seconds.text = counter.toString() },
                        { /* onError */ },
                        { /* onFinished */
                            confirmDialog?.dismiss()
                            findNavController().navigateUp()
                        }
                )
    }

    private fun handleSpeechResult(result: String) {
        // Speech is ignored while slots load or a booking is in progress.
        if (viewModel.state.value?.state == BookViewModel.BookViewModelStateType.IN_PROGRESS) return

        val processedString = speechKeywords.normalize(result)

        when {
            // The range regex is tested first, so a phrase matching both patterns is handled as a
            // range.
            regexRange.containsMatchIn(processedString) -> {
                regexRange.find(processedString)?.let { result ->
                    // first item is whole match. skip this.
                    val markers = listOf(result.groupValues[1].toInt(), result.groupValues[2].toInt()).sorted()

                    selectTimeSlots(markers[0], markers[1])
                }
            }
            regexNumber.containsMatchIn(processedString) -> {
                regexNumber.find(processedString)?.let { result ->
                    // first item is whole match. skip this.
                    val marker = result.groupValues[1].toInt()

                    selectTimeSlots(marker)
                }
            }
            // These are exact matches on the normalized text. A spoken "confirm" books directly,
            // and dispatchBook still requires a selection.
            processedString == "confirm" -> {
                confirmDialog?.dismiss()
                dispatchBook()
            }
            processedString == "cancel" -> {
                confirmDialog?.dismiss()
            }
        }
    }

    /**
     * Opens the confirmation only when at least one slot is selected. Times are converted from
     * server "HH:mm" to "hh:mm a", so 14:30 is shown as 02:30 PM.
     */
    private fun confirmBook() {
        val adapter = with(requireView()) {
            time_slots.adapter
        } ?: return

        if (adapter.getSelectedSlotsSize() > 0) {
            val formattedRange = getString(R.string.time_format,
                    adapter.startTime.serverDateFormatted("HH:mm", "hh:mm a"),
                    adapter.endDate.serverDateFormatted("HH:mm", "hh:mm a"))

            // Dismissing the previous dialog keeps repeated voice selections from stacking
            // dialogs.
            confirmDialog?.dismiss()
            confirmDialog = TabletBookConfirmDialogFragment().apply {
                arguments = bundleOf(
                        "arg_amenity" to this@TabletBookTimesFragment.arguments?.getParcelable<Parcelable>("arg_amenity"),
                        ARG_DATE_FORMATTED to DateFormat.getDateInstance(DateFormat.FULL).format(Date()),
                        ARG_TIME_RANGE_FORMATTED to formattedRange
                )
            }

            fragmentManager?.let { manager ->
                confirmDialog?.show(manager, "")

                // The callback is attached after show. The dialog's confirm action then books
                // through the same path as a spoken "confirm".
                confirmDialog?.onConfirm = { dispatchBook() }
            }
        } else {
            toast(R.string.selected_time_error)
        }
    }

    /**
     * Does nothing without a view adapter or a selected slot. The booking uses the adapter's
     * current start and end times.
     */
    private fun dispatchBook() {
        val adapter = with(requireView()) {
            time_slots.adapter
        } ?: return

        if (adapter.getSelectedSlotsSize() > 0) {
            // The countdown is stopped so a timeout cannot navigate away while the booking request
            // is running.
            timerDisposable.dispose()

            viewModel.startTime = adapter.startTime
            viewModel.endTime = adapter.endDate

            // observeOnce takes a single result. Success passes the booking data and the start
            // time to the done screen; failure restarts the full 60-second countdown.
            viewModel.book().observeOnce(Observer { success ->
                if (success) {
                    val formattedTime = adapter.startTime.serverDateFormatted("HH:mm", "hh:mm a")
                    val bundle = bundleOf(
                            "arg_tablet_book_data" to arguments?.getParcelable<Parcelable>("arg_tablet_book_data"),
                            ARG_TIME_FORMATTED to formattedTime
                    )

                    findNavController().navigate(R.id.action_tabletBookTimes_to_tabletBookDone, bundle)
                } else {
                    resetTimer()
                }
            })
        }
    }

    private fun updateAvailableTimes(count: Int) {
        requireView().tv_available_times.text = if (count > 0) {
            getString(R.string.available_times)
        } else {
            getString(R.string.no_available_times)
        }
    }

    private fun setCredits() {
        requireView().credit_cost_view.setData(
                getString(R.string.credit_cost),
                getCostCredits(viewModel.amenity))
        requireView().available_company_credits_view.setData(
                getString(R.string.available_company_credits),
                (arguments?.getParcelable<TabletBookData>("arg_tablet_book_data")?.companyCredits),
                true
        )

        // A null globalCompany hides both views. The credits part also needs
        // userPreferences.hasAmenities().
        requireView().credits_part.setVisibleOrGone(globalCompany == 0 && userPreferences.hasAmenities())
        requireView().credits_shadow.setVisibleOrGone(globalCompany == 0)
    }

    /**
     * Chooses the in-house creditCost when the amenity's property, or one of its otherProperties,
     * matches the user's property; otherwise it uses outCreditCost. For example, user property 7
     * and an amenity on property 3 with otherProperties [7] gives creditCost. userPropertyId is
     * re-read from the arguments first.
     */
    private fun getCostCredits(item: AmenityData?): Int? {
        arguments?.getParcelable<TabletBookData>("arg_tablet_book_data")?.let {
            userPropertyId = it.propertyId
        }

        return if (item?.propertyId == userPropertyId) {
            item?.creditCost
        } else if ((item?.otherProperties)?.map { it.propertyId }?.contains(userPropertyId) == true) {
            item.creditCost
        } else { //it's external
            item?.outCreditCost
        }
    }

    // 1. set visible to book button
    // 2. hide speech instruction
    private fun setBookButtonVisible() {
        requireView().run {
            button_book.visibility = View.VISIBLE
            speech_instruction.visibility = View.INVISIBLE
        }
    }

    /**
     * A null "to" selects a single marker. A SelectException clears the whole selection and shows
     * its message without opening the dialog. The countdown restarts in either case.
     */
    private fun selectTimeSlots(from: Int, to: Int? = null) {
        try {
            if (to != null) {
                requireView().time_slots.selectItemByMarkerRange(from, to)
            } else {
                requireView().time_slots.selectItemByMarker(from)
            }

            delayConfirm()
        } catch (e: TimeSlotsAdapter.SelectException) {
            requireView().time_slots.clearSelection()

            toast(e.message)
        } finally {
            resetTimer()
        }
    }

    /**
     * The delay lets the selection show for a second before the dialog opens. The subscription is
     * held in otherDisposables, so clearing it also cancels a pending confirm.
     */
    private fun delayConfirm() {
        otherDisposables.add(Completable.complete().delay(1, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    confirmBook()
                }))
    }

    /**
     * Counts one divider between each pair of rows: 5 rows give 5 slot heights plus 4 dividers.
     */
    private fun calcHeight(rows: Int): Int {
        return (rows * resources.getDimensionPixelSize(R.dimen.time_slot_height_large)) +
                ((rows - 1) * resources.getDimensionPixelSize(R.dimen.time_slots_divider))
    }

    private fun getNumRows(timeSlots: List<TimeSlotData>): Int {
        // 16 is four full rows of ITEMS_PER_ROW items.
        return if (timeSlots.size <= 16) INITIAL_ROWS else MAX_ROWS
    }
}
