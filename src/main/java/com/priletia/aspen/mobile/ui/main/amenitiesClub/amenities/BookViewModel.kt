/*
 * Backs an amenity-booking screen. It loads the current user, fetches time slots for a chosen
 * amenity and date, books a slot, and signs main or gym waivers. Screens fill the public fields
 * (amenity id, date, times, signature details) before calling the request methods, which read them
 * when called. Each network call runs on the IO scheduler, is observed on the main thread, and is
 * held in a CompositeDisposable so dispose() or onCleared() can cancel it. Progress goes out
 * through one state LiveData, and socket channel events arrive through onNewEvent.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.BookingData
import com.priletia.aspen.mobile.model.FileWaiver
import com.priletia.aspen.mobile.model.ProfileAttributes
import com.priletia.aspen.mobile.model.TimeSlotData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.BookAmenityRequest
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.model.requests.SignWaiverRequest
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.socket.ChannelEvent
import com.priletia.aspen.mobile.socket.EventType
import com.priletia.aspen.mobile.socket.SocketEventManager
import com.priletia.aspen.mobile.socket.Subscriber
import com.priletia.aspen.mobile.socket.echo.EventListener
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.FilterStatusType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * Built through injection with the repository, used for network and user data, and the preferences
 * store, used for profile attributes and configurations.
 */
class BookViewModel
@Inject constructor(
    private val userRepository: UserRepository,
    private val userPreferences: UserPreferences
) : ViewModel(), EventListener<ChannelEvent> {

    // Must be assigned before the ViewModel is cleared, because onCleared() passes it to
    // unsubscribe and reading an unassigned lateinit property throws.
    lateinit var subscriber: Subscriber
    // Nullable so dispose() can drop it; the methods that start a booking, slot or waiver request
    // create a new one when it is null.
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    // Each request posts IN_PROGRESS when it starts, then a type naming which result is ready, or
    // ERROR carrying the repository's error message.
    val state = MutableLiveData<ViewModelState<BookViewModelStateType>>()
    // Assigned from outside; while it is null, dispose() and onCleared() skip their socket calls.
    var socketEventManager: SocketEventManager? = null

    var amenity: AmenityData? = null
    var user: UserData? = null
    var userId: Int? = null
    var selectedAmenityId: Int? = null
    var items: ArrayList<AmenityData> = arrayListOf()
    // Replaced by each successful getAvailableTimeSlots() and read by
    // getAvailableTimeSlotsPastNow().
    var timeSlots: ArrayList<TimeSlotData> = arrayListOf()
    var filterData: FilterData = FilterData()
    // Holds raw base64 image data; the request methods add the PNG data URI prefix when sending
    // it.
    var signature: String? = null
    var initials: String? = null
    var printedName: String? = null
    var yourEmergencyContact: String? = null
    var relationshipToMember: String? = null
    var contactPhone: String? = null
    var amenityCategoryId: Int? = null
    var bookingId: Int? = null
    var signedWaiver: FileWaiver? = null
    var bookingData: BookingData? = null
    var channelEvent: ChannelEvent? = null
    var profileAttributes: ProfileAttributes? = null
    // selectedDate, startTime and endTime are sent as given by book(); selectedDate is also the
    // date for the time-slot query.
    var selectedDate: String? = null
    var startTime: String? = null
    var endTime: String? = null


    init {
        // The filter asks for active entries with no page size set.
        with(filterData) {
            active = FilterStatusType.Active.value
            perPage = null
        }

        // Read once at construction, so later changes in preferences are not seen unless this
        // field is reassigned.
        profileAttributes = userPreferences.profileAttributes
    }

    enum class BookViewModelStateType {
        READY,
        IN_PROGRESS,
        FINISHED,
        TIME_SLOTS_FINISHED,
        SOCKET_FETCHED,
        USER_FETCHED,
        ERROR
    }

    // Cancels pending requests and stops receiving socket events; unlike dispose(), it does not
    // disconnect the socket.
    override fun onCleared() {
        compositeDisposable?.dispose()
        socketEventManager?.unsubscribe(subscriber)
        super.onCleared()
    }

    // Disconnects the socket and cancels all requests. Nulling the container lets the next request
    // create a fresh one, since a disposed CompositeDisposable immediately disposes anything added
    // to it.
    fun dispose() {
        socketEventManager?.disconnectFromSocket()
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    fun fetchUser() {
        // Stores the delivered user and its id, then posts USER_FETCHED.
        this.userRepository.getCurrentUser().observeOnce(Observer {
            user = it
            userId = it.id
            state.postValue(ViewModelState(BookViewModelStateType.USER_FETCHED))
        })
    }

    // Queries slots for selectedAmenityId on selectedDate, passing either through as null if it
    // was never set.
    fun getAvailableTimeSlots() {
        state.postValue(ViewModelState(BookViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()


        compositeDisposable?.add(
            userRepository.getAvailableTimeSlots(selectedAmenityId, selectedDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Replaces the previous list as a whole before TIME_SLOTS_FINISHED is posted,
                    // so observers read the new slots.
                    timeSlots = it as ArrayList<TimeSlotData>
                    state.postValue(ViewModelState(BookViewModelStateType.TIME_SLOTS_FINISHED))
                }, { error ->
                    state.postValue(
                        ViewModelState(
                            BookViewModelStateType.ERROR,
                            userRepository.getErrorMessage(error).errorMessage
                        )
                    )
                })
        )
    }

    // Returns a new LiveData on each call that receives true on success or false on failure,
    // besides the shared state updates, so a caller can react to this booking alone.
    fun book(): LiveData<Boolean> {
        val booked = MutableLiveData<Boolean>()
        state.postValue(ViewModelState(BookViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()

        val request = BookAmenityRequest()
        request.amenityId = selectedAmenityId
        request.startTime = startTime
        request.endTime = endTime
        request.date = selectedDate
        request.userId = userId

        // Waiver fields are attached only when a signature was captured; otherwise the request
        // carries only the amenity, times, date and user.
        if (signature != null) {
            request.signature = "data:image/png;base64," + signature
            request.initials = initials
            request.printedName = printedName
        }

        compositeDisposable?.add(
            userRepository.book(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Stored before FINISHED is posted, so state observers can read the booking.
                    bookingData = it
                    booked.postValue(true)
                    state.postValue(ViewModelState(BookViewModelStateType.FINISHED))
                }, { error ->
                    booked.postValue(false)
                    state.postValue(
                        ViewModelState(
                            BookViewModelStateType.ERROR,
                            userRepository.getErrorMessage(
                                error
                            ).errorMessage
                        )
                    )
                })
        )
        return booked
    }

    // Signs the general waiver from the signature and emergency-contact fields, then refreshes the
    // user.
    fun signMainWaiver() {
        state.postValue(ViewModelState(BookViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()

        val request = SignWaiverRequest()

        request.signature = "data:image/png;base64," + signature
        request.initials = initials
        request.printedName = printedName
        request.emergencyContact = yourEmergencyContact
        request.relationshipToMember = relationshipToMember
        request.phone = contactPhone

        compositeDisposable?.add(
            userRepository.signMainWaiver(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // After the waiver is accepted, the user is fetched again with the flag true.
                    // FINISHED is posted whether this refresh succeeds or fails; only a failed
                    // signing posts ERROR.
                    userRepository.fetchUser(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            state.postValue(ViewModelState(BookViewModelStateType.FINISHED))
                        }, { error ->
                            state.postValue(ViewModelState(BookViewModelStateType.FINISHED))
                        })


                }, { error ->
                    state.postValue(
                        ViewModelState(
                            BookViewModelStateType.ERROR,
                            userRepository.getErrorMessage(
                                error
                            ).errorMessage
                        )
                    )
                })
        )
    }

    // Follows the same flow as signMainWaiver(), but ties the waiver to bookingId and keeps the
    // returned waiver file.
    fun signGymWaiver() {
        state.postValue(ViewModelState(BookViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()

        val request = SignWaiverRequest()

        request.signature = "data:image/png;base64," + signature
        request.initials = initials
        request.printedName = printedName
        request.emergencyContact = yourEmergencyContact
        request.relationshipToMember = relationshipToMember
        request.phone = contactPhone
        request.bookingId = bookingId


        compositeDisposable?.add(
            userRepository.signGymWaiver(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Saved before the user refresh starts, so it is already set when FINISHED is
                    // posted.
                    signedWaiver = it.fileWaiver
                    userRepository.fetchUser(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            state.postValue(ViewModelState(BookViewModelStateType.FINISHED))
                        }, { error ->
                            state.postValue(ViewModelState(BookViewModelStateType.FINISHED))
                        })

                }, { error ->
                    state.postValue(
                        ViewModelState(
                            BookViewModelStateType.ERROR,
                            userRepository.getErrorMessage(
                                error
                            ).errorMessage
                        )
                    )
                })
        )
    }

    // Slots that have not ended yet, optionally capped at max; empty if none of them is available
    fun getAvailableTimeSlotsPastNow(max: Int? = null): List<TimeSlotData> {

        // Current wall-clock time as zero-padded 24-hour text, for example "14:05".
        val currentTime = (SimpleDateFormat("HH:mm", Locale.US)).format((Date()))

        // Keeps slots whose end_time sorts after the current time as strings. This matches time
        // order only when end_time uses the same zero-padded form: at "14:05", a slot ending
        // "14:30" stays and one ending "13:45" is dropped.
        var slots = timeSlots.filter {
            currentTime < it.end_time

        }

        if (max != null)
            // Capping happens before the availability check. With max 3 and five remaining slots,
            // the first three are kept; with two remaining slots, both are kept.
            slots = slots.subList(0, Math.min(max, slots.size))

        // If none of the kept slots is available, the result is empty, even when a slot past the
        // cap is available.
        return if (slots.any { it.available }) slots else listOf()
    }


    // Called by the socket layer for each channel event.
    override fun onNewEvent(newEvent: ChannelEvent) {
        when (newEvent.eventType) {
            EventType.ConfigurationChanged -> {
                // A configuration change reloads configurations, which posts SOCKET_FETCHED again
                // once saved.
                getConfigurations()
            }
            else -> {}
        }

        // Every event is stored and announced, configuration changes included, so observers can
        // read channelEvent when SOCKET_FETCHED arrives.
        channelEvent = newEvent

        state.postValue(ViewModelState(BookViewModelStateType.SOCKET_FETCHED))
    }

    // Fetches configurations, saves them to preferences and posts SOCKET_FETCHED, using the
    // disposable container as it currently stands.
    fun getConfigurations() {
        state.postValue(ViewModelState(BookViewModelStateType.IN_PROGRESS))

        compositeDisposable?.add(
            userRepository.getConfigurations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    userPreferences.setConfigurations(response)
                    state.postValue(ViewModelState(BookViewModelStateType.SOCKET_FETCHED))

                }, { error ->
                    state.postValue(
                        ViewModelState(
                            BookViewModelStateType.ERROR,
                            userRepository.getErrorMessage(error).errorMessage
                        )
                    )
                })
        )
    }
}
