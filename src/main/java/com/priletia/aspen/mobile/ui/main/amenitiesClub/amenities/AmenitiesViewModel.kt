/*
 * Backs the amenities screens: it loads amenity lists, a single amenity, favorites, time slots,
 * icons and properties, and sends bookings, creates, updates and favorite toggles through the
 * repository. Every request method follows the same path: it posts IN_PROGRESS, runs the
 * repository call on the IO scheduler, switches to the main thread, and on success stores the
 * result in a public field and posts a completion type, or on failure posts ERROR with the
 * repository's message. Callers set the input fields first (filterData, selectedCategoryId,
 * selectedAmenityId, selectedDate, amenity, amenityCategoryId), then read the result field once
 * the matching state arrives. fetchUser has to deliver before bookEvent or setupSocket, because
 * both read userId. Socket events reach onNewEvent once setupSocket has subscribed this object.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.AmenityCategory
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.BookingData
import com.priletia.aspen.mobile.model.FileWaiver
import com.priletia.aspen.mobile.model.ProfileAttributes
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.TimeSlotData
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.BookAmenityRequest
import com.priletia.aspen.mobile.model.requests.FilterData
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

import javax.inject.Inject

/**
 * Implements EventListener so that the socket manager can hand channel events to onNewEvent
 * through the Subscriber that setupSocket builds around this instance.
 */
class AmenitiesViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val userPreferences: UserPreferences
) : ViewModel(), EventListener<ChannelEvent>
{
    /**
     * Nullable because dispose() sets it to null. Most request methods recreate it with the elvis
     * assignment before adding, so requests can still run after a dispose.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Single channel for every outcome. Because it is written with postValue, two posts made
     * before the main thread runs can collapse, so an observer may see FINISHED without first
     * seeing IN_PROGRESS.
     */
    val state = MutableLiveData<ViewModelState<AmenitiesViewModelStateType>>()
    var user: UserData? = null
    /**
     * Filled once in init from the cached profile attributes and readable only from outside;
     * nothing here refreshes it afterwards.
     */
    var categoryItems: List<AmenityCategory>? = null
        private set
    /**
     * Replaced as a whole by each successful getAmenities, so an adapter holding the old list
     * reference will not see the new items.
     */
    var items: ArrayList<AmenityData> = arrayListOf()
    var favoriteItems: ArrayList<AmenityData> = arrayListOf()
    var propertiesItems: ArrayList<Property> = arrayListOf()
    /**
     * Receives the result of getAmenity and is also the body sent by updateAmenity and
     * createAmenity. Its amenityId becomes the socket subscriber key in setupSocket.
     */
    var amenity: AmenityData? = null
    /**
     * Input for getPropertiesByAmenityCategory.
     */
    var amenityCategoryId: Int? = null
    /**
     * Sent to getAmenities together with filterData.
     */
    var selectedCategoryId: Int? = null
    var timeSlots: ArrayList<TimeSlotData> = arrayListOf()
    var startTime: String? = null
    var endTime: String? = null
    /**
     * This field and selectedDate are the inputs for getAvailableTimeSlots.
     */
    var selectedAmenityId: Int? = null
    var selectedDate: String? = null
    var bookingData: BookingData? = null
    /**
     * getAmenityIcons appends to this list instead of replacing it, so two successful calls leave
     * each icon in it twice.
     */
    var amenityIcons: ArrayList<String> = arrayListOf()
    var socketEventManager: SocketEventManager? = null
    lateinit var subscriber: Subscriber
    /**
     * Holds the most recent socket event, which observers read after SOCKET_FETCHED.
     */
    var channelEvent: ChannelEvent? = null
    /**
     * Stays null until fetchUser's observer fires. bookEvent and setupSocket read it without
     * checking, so an earlier call sends a null id.
     */
    var userId: Int? = null
    /**
     * setupSocket appends the three event types on every call, so a second call subscribes with
     * each type listed twice.
     */
    private val subscribedEventTypesList: ArrayList<EventType> = arrayListOf()


    /**
     * Shared request filter. getAmenities and getFavoritesAmenities send the whole object, while
     * getAmenity reads only its amenityId.
     */
    var filterData: FilterData = FilterData()

    var signature: String? = null
    var initials: String? = null
    var printedName: String? = null
    var signedWaiver: FileWaiver? = null
    var bookingId: Int? = null
    var profileAttributes: ProfileAttributes? = null

    /**
     * Defaults the filter to active items with no page size set, and takes the category list from
     * the stored profile attributes.
     */
    init {
        filterData.active = FilterStatusType.Active.value
        filterData.perPage = null
        profileAttributes = userPreferences.profileAttributes
        categoryItems = profileAttributes?.amenityCategories

    }

    /**
     * Cancels pending requests and removes the socket subscriber when the ViewModel is destroyed.
     * Disconnecting the socket is left to dispose().
     */
    override fun onCleared() {
        compositeDisposable?.dispose()
        socketEventManager?.unsubscribe(subscriber)
        super.onCleared()
    }

    /**
     * Disconnects the socket and drops the request container. Later request methods that use the
     * elvis assignment start with a fresh container.
     */
    fun dispose() {
        socketEventManager?.disconnectFromSocket()
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    enum class AmenitiesViewModelStateType {
        READY, IN_PROGRESS, FINISHED, AMENITY_FETCHED, EVENT_BOOKED, TIME_SLOTS_FINISHED, FAVORITE,
        SOCKET_FETCHED, USERS_FETCHED, UPDATED, CREATED, DELETED, ERROR
    }

    /**
     * Sets user and userId when the repository's LiveData delivers through observeOnce; until then
     * both stay null.
     */
    fun fetchUser() {
        userRepository.getCurrentUser().observeOnce(object: Observer<UserData> {
            override fun onChanged(userData: UserData) {
                user = userData
                userId = user?.id
            }
        })
    }

    /**
     * Loads the amenity list for the current filterData and selectedCategoryId, then posts
     * FINISHED.
     */
    fun getAmenities() {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.getAmenities(
                filterData,
                selectedCategoryId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    items = it as ArrayList<AmenityData>
                    state.postValue(ViewModelState(AmenitiesViewModelStateType.FINISHED))
                }, {
                    state.postValue(
                        ViewModelState(
                            AmenitiesViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Fetches a single amenity by filterData.amenityId, so the caller must set that id in the
     * filter before calling.
     */
    fun getAmenity() {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.getAmenity(filterData.amenityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    amenity = it
                    state.postValue(ViewModelState(AmenitiesViewModelStateType.AMENITY_FETCHED))
                }, {
                    state.postValue(
                        ViewModelState(
                            AmenitiesViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Posts the same FINISHED type as getAmenities and getPropertiesByAmenityCategory, so an
     * observer must know which request it started to know which field to read, for example
     * favoriteItems rather than items.
     */
    fun getFavoritesAmenities() {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.getFavoritesAmenities(filterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    favoriteItems = it as ArrayList<AmenityData>
                    state.postValue(ViewModelState(AmenitiesViewModelStateType.FINISHED))
                }, {
                    state.postValue(
                        ViewModelState(
                            AmenitiesViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Requests the free slots for selectedAmenityId on selectedDate; on success the slots replace
     * timeSlots and TIME_SLOTS_FINISHED is posted.
     */
    fun getAvailableTimeSlots() {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.getAvailableTimeSlots(
                selectedAmenityId,
                selectedDate
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        timeSlots = result as ArrayList<TimeSlotData>
                        state.postValue(ViewModelState(AmenitiesViewModelStateType.TIME_SLOTS_FINISHED))
                    },
                    { error ->
                        state.postValue(
                            ViewModelState(
                                AmenitiesViewModelStateType.ERROR,
                                userRepository.getErrorMessage(error).errorMessage
                            )
                        )
                    })
        )
    }

    /**
     * Builds the booking from the given amenity id and the userId loaded by fetchUser, and stores
     * the server's booking in bookingData before posting EVENT_BOOKED.
     */
    fun bookEvent(amenityId: Int?) {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        val bookAmenityRequest = BookAmenityRequest(
            amenityId = amenityId,
            userId = userId
        )
        compositeDisposable?.add(
            userRepository.bookEvent(bookAmenityRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        bookingData = result
                        state.postValue(ViewModelState(AmenitiesViewModelStateType.EVENT_BOOKED))
                    },
                    { error ->
                        state.postValue(
                            ViewModelState(
                                AmenitiesViewModelStateType.ERROR,
                                userRepository.getErrorMessage(error).errorMessage
                            )
                        )
                    })
        )
    }

    /**
     * Loads the available icon names and adds them to amenityIcons.
     */
    fun getAmenityIcons() {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.getAmenityIcons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    amenityIcons.addAll(it)
                    state.postValue(ViewModelState(AmenitiesViewModelStateType.FINISHED))
                }, {
                    state.postValue(
                        ViewModelState(
                            AmenitiesViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Sends the current amenity under its own amenityId. If amenity is null, both the id and the
     * body go out as null.
     */
    fun updateAmenity() {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.updateAmenity(amenity?.amenityId, amenity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    state.postValue(ViewModelState(AmenitiesViewModelStateType.UPDATED))
                }, {
                    state.postValue(
                        ViewModelState(
                            AmenitiesViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Creates an amenity from the current amenity field; success only posts CREATED and keeps
     * nothing from the response.
     */
    fun createAmenity() {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.createAmenity(amenity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    state.postValue(ViewModelState(AmenitiesViewModelStateType.CREATED))
                }, {
                    state.postValue(
                        ViewModelState(
                            AmenitiesViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Loads the properties for amenityCategoryId and replaces propertiesItems with them.
     */
    fun getPropertiesByAmenityCategory() {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.getPropertiesByAmenityCategory(amenityCategoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    propertiesItems = it as ArrayList<Property>
                    state.postValue(ViewModelState(AmenitiesViewModelStateType.FINISHED))
                }, {
                    state.postValue(
                        ViewModelState(
                            AmenitiesViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Both favorite calls post FAVORITE and leave favoriteItems unchanged, so an observer
     * refetches favorites to show the new flag.
     */
    fun markAsFavorite(amenityId: Int?) {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.markAsFavorite(amenityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    state.postValue(ViewModelState(AmenitiesViewModelStateType.FAVORITE))
                }, {
                    state.postValue(
                        ViewModelState(
                            AmenitiesViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Same flow as markAsFavorite but calls the repository's removal; an observer gets the same
     * FAVORITE type for either call.
     */
    fun markAsNotFavorite(amenityId: Int?) {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable = compositeDisposable ?: CompositeDisposable()
        compositeDisposable?.add(
            userRepository.markAsNotFavorite(amenityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    state.postValue(ViewModelState(AmenitiesViewModelStateType.FAVORITE))
                }, {
                    state.postValue(
                        ViewModelState(
                            AmenitiesViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    /**
     * Connects with the stored authentication as a bearer token and with the current userId, so
     * fetchUser should have delivered first. The no-argument Handler binds to the calling thread's
     * Looper, so this must run on a thread that has one, such as the main thread.
     */
    fun setupSocket() {
        val authJson = userPreferences.authentication
        socketEventManager = SocketEventManager.initializeSocketEventManager(
            "https://api.residence-hub.example",
            "Bearer $authJson",
            userId,
            Handler()
        )
        subscribedEventTypesList.add(EventType.AmenityChanged)
        subscribedEventTypesList.add(EventType.BookAmenity)
        subscribedEventTypesList.add(EventType.ConfigurationChanged)
        // The channel key is the amenity id as a string. When amenity is null, Kotlin's null-safe
        // toString yields the text "null".
        subscriber = Subscriber(this, amenity?.amenityId.toString())
        socketEventManager?.subscribe(subscribedEventTypesList, subscriber)
    }

    /**
     * Every event is stored in channelEvent first. Only ConfigurationChanged triggers a refetch,
     * while AmenityChanged, BookAmenity and any other type post SOCKET_FETCHED at once. postValue
     * is used because events may arrive off the main thread.
     */
    override fun onNewEvent(newEvent: ChannelEvent) {
        when (newEvent.eventType) {
            // A configuration change is stored, then the configuration refetched; its success posts
            // SOCKET_FETCHED, so an observer reads the change once the new configuration is saved.
            EventType.ConfigurationChanged -> {
                channelEvent = newEvent
                getConfigurations()
            }
            else -> {
                channelEvent = newEvent
                state.postValue(ViewModelState(AmenitiesViewModelStateType.SOCKET_FETCHED))
            }
        }
    }

    /**
     * Saves the fetched configuration to preferences before posting SOCKET_FETCHED, so an observer
     * reacting to that state reads the new values. This method adds to compositeDisposable without
     * recreating it first.
     */
    fun getConfigurations() {
        state.postValue(ViewModelState(AmenitiesViewModelStateType.IN_PROGRESS))
        compositeDisposable?.add(
            userRepository.getConfigurations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        userPreferences.setConfigurations(result)
                        state.postValue(ViewModelState(AmenitiesViewModelStateType.SOCKET_FETCHED))
                    },
                    {
                        state.postValue(
                            ViewModelState(
                                AmenitiesViewModelStateType.ERROR,
                                userRepository.getErrorMessage(it).errorMessage
                            )
                        )
                    })
        )
    }
}
