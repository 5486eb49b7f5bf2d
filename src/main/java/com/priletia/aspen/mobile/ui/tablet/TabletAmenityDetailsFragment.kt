/*
 * Shows one amenity on a tablet screen: its icon, texts, credit costs and feature rows, plus an
 * animated available, occupied or closed label and today's next booked slot. onViewCreated reads
 * the amenity argument, starts the polling timers and wires the view model; once the current
 * user's id is known, getAmenity runs. AMENITY_FETCHED fills the views and requests today's time
 * slots, and TIME_SLOTS_FINISHED recomputes the availability label. Timers, socket events,
 * event-bus messages and onResume all refresh through viewModel.getAmenity, so each refresh reruns
 * that same path. The timer flags are mutable state shared by the timer threads, the observer and
 * view teardown.
 */
package com.priletia.aspen.mobile.ui.tablet

import android.app.Dialog
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.dateForServer
import com.priletia.aspen.mobile.extensions.getCurrentTime
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.TabletBookData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.socket.ChannelEvent
import com.priletia.aspen.mobile.socket.EventType
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesViewModel
import com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.AmenitiesViewModel.AmenitiesViewModelStateType
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.AnimationsUtilities
import com.priletia.aspen.mobile.utils.events.PushNotificationEvent
import com.priletia.aspen.mobile.views.AmenityInfoView
import com.priletia.aspen.mobile.views.HoursOfOperationView
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener
import com.squareup.moshi.JsonAdapter
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_tablet_amenity_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Must be hosted in a TabletActivity, because the ConfigurationChanged branch casts the activity
 * to that type.
 */
class TabletAmenityDetailsFragment : BaseFragment() {

    /**
     * ARG_AMENITY_ITEM carries a parcelable AmenityData in and out of this screen;
     * ARG_TABLET_BOOK_DATA carries the parsed book payload to the book splash destination.
     */
    companion object {
        const val ARG_AMENITY_ITEM = "arg_amenity"
        const val ARG_TABLET_BOOK_DATA = "arg_tablet_book_data"
    }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var userPreferences: UserPreferences

    /**
     * Turns the BookAmenity event payload string into TabletBookData in handleBookEvent; a null
     * parse result means no navigation.
     */
    @Inject
    lateinit var tabletBookAdapter: JsonAdapter<TabletBookData>

    /**
     * The amenity passed in the arguments, used for the id filter, the gym flag in the timers and
     * the navigation bundles. It is separate from viewModel.amenity, which is the fetched copy.
     */
    private var amenity: AmenityData? = null

    private lateinit var viewModel: AmenitiesViewModel

    override fun getLayout(): Int = R.layout.fragment_tablet_amenity_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments this stays null, and the fetch then runs with a null amenityId filter.
        amenity = arguments?.getParcelable(ARG_AMENITY_ITEM)
        // The timer tasks check that viewModel is initialized and userId is set, so ticks before
        // initViewModel and the user lookup fetch nothing.
        setTimer()
        initViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timers stop with the view; the next view's setTimer starts them again from the one-minute poll.
        timers.forEach { it.cancel() }
        runTimer1 = true
        // runTimer2 is cleared so that the next view's t2 only fetches on its first run before
        // handing over to t3.
        runTimer2 = false
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AmenitiesViewModel::class.java)

        // Bound to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view registers a fresh one.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            val state = it?.state ?: return@Observer

            when (state) {
                AmenitiesViewModel.AmenitiesViewModelStateType.IN_PROGRESS -> {
                    hideKeyboard()
                }

                AmenitiesViewModel.AmenitiesViewModelStateType.AMENITY_FETCHED -> {
                    viewModel.setupSocket()
                    geted = false
                    setupView()
                }

                AmenitiesViewModel.AmenitiesViewModelStateType.TIME_SLOTS_FINISHED -> {
                    setAvailability()
                }

                AmenitiesViewModel.AmenitiesViewModelStateType.SOCKET_FETCHED -> {
                    val channelEvent = viewModel.channelEvent

                    when (channelEvent?.eventType) {
                        // If the event is Book we try to open the book splash screen
                        EventType.BookAmenity -> {
                            // The payload object is turned into a string so the JSON adapter can
                            // parse it.
                            handleBookEvent(viewModel.channelEvent?.payload.toString())
                        }

                        // If we have a configuration changed we refresh this activity.
                        EventType.ConfigurationChanged -> {
                            (activity as TabletActivity).isFromSocket = true
                            // The socket is disconnected before the activity finishes. The two
                            // zero-animation transitions make the restart look like an in-place
                            // refresh.
                            viewModel.socketEventManager?.disconnectFromSocket()
                            activity?.finish()
                            activity?.overridePendingTransition(0, 0)
                            activity?.startActivity(activity?.intent)
                            activity?.overridePendingTransition(0, 0)
                        }

                        // We refetch the amenity on any other event
                        else     -> {
                            viewModel.getAmenity()
                        }
                    }
                }

                AmenitiesViewModel.AmenitiesViewModelStateType.ERROR -> {
                    toast(it.message)
                }

                else                                                 -> {
                }
            }

        })

        // observeOnce reacts only to the first user emission. Setting userId here is what enables
        // the timer, push and onResume refetches.
        userRepository.getCurrentUser().observeOnce(Observer {
            viewModel.userId = it.id
            viewModel.filterData.amenityId = amenity?.amenityId
            viewModel.getAmenity()
        })
    }

    /**
     * Times are "HH:mm" strings, with the hour at 0..2 and the minute at 3..5. Only a slot whose
     * start hour equals the current hour and whose start minute has passed sets the status; a
     * later match overwrites an earlier one. The first unavailable slot that starts later today
     * becomes the next booking. Example: at 14:20 with slots 14:00 available and 14:30 taken, the
     * status is available and the next booking reads 02:30 PM-03:00 PM.
     */
    private fun setAvailability() {
        val currentDate = Date()
        val currentTime = currentDate.getCurrentTime()
        val currentDateHour = currentTime.substring(0, 2).toInt()
        val currentDateMinute = currentTime.substring(3, 5).toInt()
        var availabilitiStatus = getString(R.string.amenity_available)
        var nexTimeText = view!!.findViewById<TextView>(R.id.next_booking_text)
        // The "no bookings" text is posted first. Any later setAnimationText call on the same view
        // queues its update after this one with the same one-second delay, so the last call wins.
        val txtNextTime = getString(R.string.next_booking_today, getString(R.string.no_bookings))
        setAnimationText(
                nexTimeText, txtNextTime, resources.getColor(R.color.app_light_gray)
        )

        if (viewModel.timeSlots.isNullOrEmpty()) {
            availabilitiStatus = getString(R.string.amenity_closed)
        } else {
            var bookingVisible = false
            for (timeSlot in viewModel.timeSlots) {
                val hour = timeSlot.start_time.substring(0, 2).toInt()
                val minute = timeSlot.start_time.substring(3, 5).toInt()
                if (hour == currentDateHour && minute <= currentDateMinute) {
                    availabilitiStatus = if (timeSlot.available) {
                        getString(R.string.amenity_available)
                    } else {
                        getString(R.string.amenity_occupied)
                    }
                }
                if (((hour == currentDateHour && minute > currentDateMinute) || hour > currentDateHour) && !bookingVisible) {
                    if (!timeSlot.available) {
                        nexTimeText = view!!.findViewById(R.id.next_booking_text)
                        val text = getString(
                                R.string.next_booking_today,
                                timeSlot.start_time.serverDateFormatted(
                                        "HH:mm", "hh:mm a"
                                ) + "-" + timeSlot.end_time.serverDateFormatted("HH:mm", "hh:mm a")
                        );
                        setAnimationText(nexTimeText, text, resources.getColor(R.color.app_light_gray))
                        bookingVisible = true
                    }
                }
            }
        }

        // Date.day gives 0 for Sunday through 6 for Saturday; Sunday is remapped to 7 so days run
        // 1..7 for the dayOfWeek comparison.
        val calendar = Date().day
        val day = if (calendar == 0) 7 else calendar

        // An occupied slot skips the opening-hours check, so it stays occupied even if the hours
        // would say closed.
        if (!availabilitiStatus.equals(getString(R.string.amenity_occupied))) {
            availabilitiStatus = checkIsAmenityOpen(day, currentDateHour, currentDateMinute, availabilitiStatus)
        }

        // The status is compared with localized strings; anything that is neither available nor
        // occupied is shown as closed in the error color.
        if (availabilitiStatus == getString(R.string.amenity_available)) {
            val availabilityText = view!!.findViewById<TextView>(R.id.available_text)
            setAnimationText(availabilityText, getString(R.string.amenity_available), userPreferences.getSuccessColor())
        } else if (availabilitiStatus == getString(R.string.amenity_occupied)) {
            val availabilityText = view!!.findViewById<TextView>(R.id.available_text)
            setAnimationText(availabilityText, getString(R.string.amenity_occupied), userPreferences.errorColor)
        } else {
            val availabilityText = view!!.findViewById<TextView>(R.id.available_text)
            setAnimationText(availabilityText, getString(R.string.amenity_closed), userPreferences.errorColor)
        }
    }

    /**
     * Fades the view out at once, then after one second sets the text and color and fades it back
     * in. Handler() binds to the calling thread's looper, which is the main thread for both
     * callers.
     */
    private fun setAnimationText(textView: TextView, text: String, colour: Int) {
        AnimationsUtilities.fadeOut(textView, context!!)

        Handler().postDelayed(
                {
                    textView.text = text
                    textView.setTextColor(colour)
                    AnimationsUtilities.fadeIn(textView, textView.context)
                }, 1000
        )
    }

    /**
     * Returns available on the first entry for today whose hours cover the current time. A null or
     * empty availability list returns the incoming status unchanged. Example: for today, start
     * 08:00 and end 22:30, at 22:15 the current hour equals the end hour and 15 <= 30 gives
     * available, while 23:05 gives closed. An end hour of "00" counts as open until midnight for
     * any hour at or after the start.
     */
    private fun checkIsAmenityOpen(
        day: Int, currentDateHour: Int, currentDateMinute: Int, curAvailibilitiStatus: String
    ): String {
        var availabilitiStatus = curAvailibilitiStatus

        viewModel.amenity?.amenityAvailabilities
                ?.let { availabilities ->

                    for (availibility in availabilities) {
                        // Every entry that does not cover the current time marks the amenity as closed
                        availabilitiStatus = getString(R.string.amenity_closed)
                        if (availibility.dayOfWeek?.toInt() == day) {
                            val startTime = availibility.startTime?.substring(0, 2)
                            val endTime = availibility.endTime?.substring(0, 2)
                            if (startTime != null && endTime != null) {
                                if (currentDateHour >= startTime.toInt() && (currentDateHour <= endTime.toInt() || endTime == "00")) {
                                    if (currentDateHour == endTime.toInt()) {
                                        val endMinute = availibility.endTime?.substring(3, 5)
                                        if (currentDateMinute <= endMinute!!.toInt()) {
                                            return getString(R.string.amenity_available)
                                        }
                                    } else {
                                        return getString(R.string.amenity_available)
                                    }
                                }
                            }
                        }
                    }
                }

        return availabilitiStatus
    }

    var geted = false

    /**
     * Clearing the container first keeps repeated fetches from stacking duplicate feature rows.
     * The icon loads as a vector image; once it is ready, its layer is tinted with the primary
     * color using SRC_ATOP. A failed load is ignored.
     */
    private fun setupView() {
        amenities_container.removeAllViews()
        val you =
                GlideToVectorYou.init().with(context).withListener(object : GlideToVectorYouListener {
                    override fun onLoadFailed() {
                    }

                    override fun onResourceReady() {
                        val paint = Paint()
                        paint.colorFilter = PorterDuffColorFilter(userPreferences.primaryColor, PorterDuff.Mode.SRC_ATOP)
                        view?.findViewById<ImageView>(R.id.iv_amenity)?.setLayerPaint(paint)
                    }
                })

        // Inside this block a bare amenity resolves to viewModel.amenity, the fetched copy. The
        // click listener below names the fragment's own amenity explicitly.
        with(viewModel) {

            you.load(
                    Uri.parse(amenity?.amenityIcon),
                    requireView().findViewById(R.id.iv_amenity)
            )

            amenity_details_category_text.text = amenity?.amenityCategory?.amenityCategoryName
            amenity_details_name.text = amenity?.amenityName
            amenity_description_text.text = amenity?.description

            amenity_floor_text.text = amenity?.floorNumber.toString()

            val creditCostoffPeak = amenity?.creditCost
            val creditCostOnPeak = amenity?.outCreditCost

            credit_cost_view.setData(getString(R.string.credit_cost), creditCostoffPeak)
            out_credit_cost_view.setData(getString(R.string.out_credit_cost), creditCostOnPeak)

            // The credits title shows when either cost is non-null and non-zero. Example: 0 and 5
            // shows it; null and 0 hides it.
            credits_title.setVisibleOrGone(
                    (creditCostoffPeak != null && creditCostoffPeak != 0) || (creditCostOnPeak != null && creditCostOnPeak != 0)
            )

            // Each feature flag is an Int where 1 means present. Each present feature adds one
            // AmenityInfoView in the fixed order audio, card, pet, wifi.
            if (amenity?.audioVisualAccess == 1) {
                val audioAccessView = AmenityInfoView(context!!)
                audioAccessView.setData(R.drawable.ic_audio_access, R.string.amenity_amenity_audio)
                amenities_container.addView(audioAccessView)
            }

            if (amenity?.cardAccess == 1) {
                val cardAccessView = AmenityInfoView(context!!)
                cardAccessView.setData(R.drawable.ic_card_access, R.string.amenity_amenity_card)
                amenities_container.addView(cardAccessView)
            }

            if (amenity?.petFriendly == 1) {
                val friendlyView = AmenityInfoView(context!!)
                friendlyView.setData(R.drawable.ic_pet_frendly, R.string.amenity_amenity_pet_friendly)
                amenities_container.addView(friendlyView)
            }

            if (amenity?.wifi == 1) {
                val wifiView = AmenityInfoView(context!!)
                wifiView.setData(R.drawable.ic_wifi, R.string.amenity_amenity_wi_fi)
                amenities_container.addView(wifiView)
            }

            // Opens the book splash with only the amenity and no book data; the other label opens
            // the hours dialog instead.
            tv_hours_of_operation.setOnClickListener {
                val bundle = bundleOf(ARG_AMENITY_ITEM to this@TabletAmenityDetailsFragment.amenity)
                findNavController().navigate(R.id.action_tabletAmenityDetails_to_tabletBookSplash, bundle)
            }
            tv_show_hours_of_operation.setOnClickListener { showHoursDialog() }

            // Resets the next-booking text to "no bookings" until the time slots come back through
            // TIME_SLOTS_FINISHED.
            var nexTimeText = requireView().findViewById<TextView>(R.id.next_booking_text)
            val txtNextTime = getString(R.string.next_booking_today, getString(R.string.no_bookings))
            setAnimationText(
                    nexTimeText, txtNextTime, resources.getColor(R.color.app_light_gray)
            )

            // The amenity id and today's date in server format are set on the view model before
            // getAvailableTimeSlots is called.
            selectedAmenityId = amenity?.amenityId
            selectedDate = Date().dateForServer()

            geted = true
            getAvailableTimeSlots()
            val availibility = amenity?.amenityAvailabilities
        }
    }

    var runTimer1 = true
    var runTimer2 = false
    private var timers = listOf<Timer>()
    /**
     * Three-stage schedule. t ticks every minute until the minute is a multiple of five, then
     * fetches and hands over to t2. For a gym, t2 repeats every five minutes. Otherwise its period
     * is the minutes to the next :30 or :00, after which t3 repeats every thirty minutes, so
     * refreshes stay on the half hour. All tasks run on Timer threads, not the main thread.
     */
    private fun setTimer() {

        val t = Timer()
        val t2 = Timer()
        val t3 = Timer()
        timers = listOf(t, t2, t3)

        t.purge()
        t2.purge()
        t3.purge()

        val tt3: TimerTask = object : TimerTask() {
            override fun run() {
                Log.d("HandlerRun", "TT3")

                // Guards a tick that fires before initViewModel or before the current user has
                // been observed.
                if (this@TabletAmenityDetailsFragment::viewModel.isInitialized && viewModel.userId != null) {
                    Log.d("HandlerRun", "TT3 getAmenity")
                    viewModel.getAmenity()
                }
            }
        }

        val tt2: TimerTask = object : TimerTask() {
            override fun run() {
                Log.d("HandlerRun", "TT2")

                if (this@TabletAmenityDetailsFragment::viewModel.isInitialized && viewModel.userId != null) {
                    Log.d("HandlerRun", "TT2 getAmenity")
                    viewModel.getAmenity()

                    // On the first run runTimer2 is false, so t2 only fetches and sets the flag.
                    // On the second run it cancels itself and t2, then starts t3.
                    if (runTimer2) {
                        // Cancelling the task and its own timer from inside run is allowed; the
                        // current run finishes, and nothing else is scheduled on t2.
                        cancel()
                        t2.purge()
                        t2.cancel()

                        if (amenity?.isOperateAsGym == true) {
                            Log.d("HandlerRun", "TT2 operateAsGym")

                            t3.schedule(tt3, 1000, 5 * 60 * 1000)
                        } else {
                            Log.d("HandlerRun", "TT2 notOperateAsGym")
                            t3.schedule(tt3, 1000, 30 * 60 * 1000) // 30 min
                        }
                    }

                    runTimer2 = true
                }
            }
        }

        if (runTimer1) {
            val tt: TimerTask = object : TimerTask() {
                override fun run() {
                    Log.d("HandlerRun", "TT")

                    val currentDate = Date()
                    val currentTime = currentDate.getCurrentTime()
                    val currentDateMinute = currentTime.substring(3, 5).toInt()

                    // Every minute value is seen by one tick, so this fires on the first tick at
                    // :00, :05, :10 and so on, within about five minutes of the start.
                    if (currentDateMinute == 0 || currentDateMinute % 5 == 0) {

                        // Once cleared, setTimer schedules nothing until onDestroyView resets it;
                        // t2 and t3 are only ever scheduled from inside this task.
                        runTimer1 = false
                        cancel()
                        t.purge()
                        t.cancel()

                        if (this@TabletAmenityDetailsFragment::viewModel.isInitialized && viewModel.userId != null) {
                            viewModel.getAmenity()
                            Log.d("HandlerRun", "TT getAmenity")

                        }

                        // Example: at 14:10 this is 20 minutes to 14:30. At 14:35 the value -5 is
                        // under 1, so it becomes 25 minutes to 15:00. At 14:30 the value 0 becomes
                        // 30.
                        var timeReload = 30L - currentDateMinute
                        if (timeReload < 1)
                            timeReload = 60L - currentDateMinute

                        if (amenity?.isOperateAsGym == true) {
                            Log.d("HandlerRun", "TT operateAsGym")

                            t2.schedule(tt2, 1000, 5 * 60 * 1000)
                        } else {
                            Log.d("HandlerRun", "TT notOperateAsGym" + timeReload)

                            t2.schedule(tt2, 1000, timeReload * 60 * 1000)
                        }
                    }
                }
            }

            t.purge()
            // The first tick comes after one second, then once a minute until the five-minute
            // alignment above.
            t.schedule(tt, 1000, 1 * 60 * 1000)
        }
    }

    /**
     * Does nothing without a context. The dialog fills the screen and is not focusable, so its
     * window does not take input focus. The hours come from the fetched amenity, and a null list
     * is passed through to the view.
     */
    private fun showHoursDialog() {
        context?.let {
            val dialog = Dialog(it)
            dialog.setContentView(R.layout.dialog_hours_of_operation)
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            val wlp = WindowManager.LayoutParams();
            wlp.copyFrom(dialog.window!!.attributes);
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.window!!.attributes = wlp;

            val topContainer = dialog.findViewById<HoursOfOperationView>(R.id.dialog_amenity_hours_of_operation)
            topContainer.setupViews(viewModel.amenity?.amenityAvailabilities)

            val closeButton = dialog.findViewById<ImageView>(R.id.ivClose)
            closeButton.setAssetColor(userPreferences.primaryColor)
            closeButton.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(newEvent: ChannelEvent) {
        when (newEvent.eventType) {
            EventType.BookAmenity -> handleBookEvent(newEvent.payload.toString())
            else                  -> viewModel.getAmenity()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pushNotificationEvent: PushNotificationEvent) {
        viewModel.getAmenity()
    }

    private fun handleBookEvent(payload: String) {
        // When we get the Book event from the socket
        // If the amenity is bookable
        // And the functionality is enabled for Tablet
        // We try to open from json the BookData
        // And then we navigate towards to TabletBookSplashFragment

        val state = viewModel.state.value?.state

        // If we are not in-progress or not in Error we continue with the Book event
        if (state != AmenitiesViewModelStateType.IN_PROGRESS && state != AmenitiesViewModelStateType.ERROR) {
            val canBook = viewModel.amenity?.isBookingEnabled ?: false
            // This is true only when isOperateAsGym is explicitly false. Example: booking enabled
            // with a null gym flag shows the not-bookable toast.
            val canUseTablet = viewModel.amenity?.isOperateAsGym?.not() ?: false
            if (canBook && canUseTablet) {
                // A null parse result skips navigation silently. The splash screen receives both
                // the argument amenity and the parsed data.
                tabletBookAdapter.fromJson(payload)?.let {
                    val bundle = bundleOf(ARG_AMENITY_ITEM to amenity, ARG_TABLET_BOOK_DATA to it)
                    findNavController().navigate(R.id.action_tabletAmenityDetails_to_tabletBookSplash, bundle)
                }
            } else {
                toast(R.string.amenity_not_bookable)
            }
        }
    }

    /**
     * Refreshes when the screen returns, but only after the view model exists and the user id is
     * known, the same gate the timers use.
     */
    override fun onResume() {
        super.onResume()

        if (this::viewModel.isInitialized) {
            if (viewModel.userId != null) {
                viewModel?.getAmenity()
            }
        }
    }
}
