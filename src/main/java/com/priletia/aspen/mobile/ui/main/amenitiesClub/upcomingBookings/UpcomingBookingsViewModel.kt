/*
 * Loads the current user's upcoming amenity bookings page by page, plus the user, property list
 * and amenities used for filtering, and reports each step as a state value on one LiveData. Each
 * repository call runs on the IO scheduler, delivers on the main thread, and is held in a
 * CompositeDisposable that is rebuilt on demand after dispose() nulls it. Bookings pile up in
 * items across pages: fetchBookings restarts at page 1, while fetchBookingsNewChuck appends the
 * next page. fetchProperties takes the selected property from the stored user, so USER_FETCHED
 * should arrive before it runs, and fetchAmenities then reloads that property's amenities.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.upcomingBookings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.AmenityData
import com.priletia.aspen.mobile.model.BookingData
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.FilterStatusType
import com.priletia.aspen.mobile.utils.enums.OrderDirectionType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class UpcomingBookingsViewModel @Inject constructor(private val userRepository: UserRepository) : ViewModel() {

    /**
     * Each state is posted after its matching data field is set, so observers can read it through
     * the getters; ERROR also carries the repository's error message.
     */
    enum class UpcomingBookingsModelStateType {
        READY,
        IN_PROGRESS,
        FINISHED,
        DELETED,
        PROPERTIES_FETCHED,
        AMENITIES_FETCHED,
        USER_FETCHED,
        ERROR
    }

    /**
     * Stays null until the first page arrives, then is appended to by each later page.
     */
    private var items: ArrayList<BookingData>? = null
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Keeps only the latest bookings request so fetchBookings can cancel it before resetting the
     * list.
     */
    private var bookingsDisposable: Disposable? = null
    val state = MutableLiveData<ViewModelState<UpcomingBookingsModelStateType>>()

    private var user: UserData? = null
    private var properties: List<Property>? = null
    private var selectedProperty: Property? = null
    private var amenities: List<AmenityData>? = null

    private var filterData = FilterData()

    private var isLoading = false
    /**
     * Stays true until a response compares its lastPage with the requested page.
     */
    private var isLastPage = true

    fun getItems() = items
    fun getUser() = user
    fun getProperties() = properties
    fun getSelectedProperty() = selectedProperty
    /**
     * Picked here, this property's id is what fetchAmenities loads.
     */
    fun setSelectedProperty(property: Property?) { selectedProperty = property }
    fun getAmenities() = amenities
    fun getFilterData() = filterData
    fun isLoading() = isLoading
    fun isLastPage() = isLastPage

    override fun onCleared() {
        compositeDisposable?.dispose()
        super.onCleared()
    }

    fun fetchUser() {
        // The user is stored before USER_FETCHED is posted, so getUser() is set when observers
        // react.
        userRepository.getCurrentUser().observeOnce(Observer {
            user = it
            state.postValue(ViewModelState(UpcomingBookingsModelStateType.USER_FETCHED))

        })
    }

    // Loads the next page of bookings
    fun fetchBookingsNewChuck() {
        // A null page counts as 0, so the first call asks for page 1; page 2 becomes 3, and its
        // results are added to the existing items.
        filterData.page = (filterData.page ?: 0) + 1
        getUpcomingBookings()
    }

    fun fetchBookings(filter: String? = null) {
        // Cancelling first stops a late response for the old filter from being added to the
        // cleared list.
        bookingsDisposable?.dispose()
        items?.clear()
        filterData.page = 1
        // A null filter keeps the previous filter text rather than clearing it.
        filter?.let {
            filterData.filter = filter
        }

        state.postValue(ViewModelState(
            UpcomingBookingsModelStateType.IN_PROGRESS
        ))
        getUpcomingBookings()
    }

    fun deleteBooking(amenityBookingId: Int?) {
        // A null id returns without posting any state.
        amenityBookingId ?: return

        state.postValue(ViewModelState(
            UpcomingBookingsModelStateType.IN_PROGRESS
        ))

        // dispose() leaves the composite null, so it is rebuilt before adding.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }

        compositeDisposable?.add(userRepository.deleteBooking(amenityBookingId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                state.postValue(ViewModelState(
                    UpcomingBookingsModelStateType.DELETED
                ))
            }, {
                state.postValue(ViewModelState(
                    UpcomingBookingsModelStateType.ERROR,
                    userRepository.getErrorMessage(it).errorMessage
                ))
            })!!
        )
    }

    /**
     * Sets the state with value rather than postValue, so it must be called on the main thread.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = ViewModelState(UpcomingBookingsModelStateType.READY)
    }

    private fun getUpcomingBookings() {
        isLoading = true

        state.postValue(ViewModelState(
            UpcomingBookingsModelStateType.IN_PROGRESS
        ))

        // Date-descending order is set on every request, replacing whatever the caller put in
        // filterData.
        filterData.orderBy = "date"
        filterData.orderDirection = OrderDirectionType.Desc.value

        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.getUpcomingBookings(filterData)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({

                // After fetchBookings, items is empty but not null, so new pages go through
                // addAll.
                if (items == null) {
                    items = ArrayList(it.data)
                } else {
                    items?.addAll(it.data)
                }

                isLoading = false
                // With lastPage 3, page 3 gives true and page 2 gives false.
                isLastPage = it.lastPage == filterData.page

                state.postValue(ViewModelState(
                    UpcomingBookingsModelStateType.FINISHED
                ))
            }, {
                state.postValue(ViewModelState(
                    UpcomingBookingsModelStateType.ERROR,
                    userRepository.getErrorMessage(it).errorMessage
                ))
            })!!.also { bookingsDisposable = it }
        )
    }

    fun fetchProperties() {
        state.postValue(ViewModelState(
            UpcomingBookingsModelStateType.IN_PROGRESS
        ))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // Asks for active properties that match the current filter text.
        compositeDisposable?.add(userRepository.getProperties(FilterStatusType.Active.value, 0, filterData.filter)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                properties = it
                // If the user is not fetched yet, the selected property and amenities are both
                // null.
                selectedProperty = user?.property
                amenities = selectedProperty?.propertyAmenities
                state.postValue(ViewModelState(
                    UpcomingBookingsModelStateType.PROPERTIES_FETCHED
                ))
            }, {
                state.postValue(ViewModelState(
                    UpcomingBookingsModelStateType.ERROR,
                    userRepository.getErrorMessage(it).errorMessage
                ))
            })!!
        )
    }

    fun fetchAmenities() {
        state.postValue(ViewModelState(
            UpcomingBookingsModelStateType.IN_PROGRESS
        ))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // Reloads the selected property by id and replaces amenities with its amenity list.
        compositeDisposable?.add(userRepository.getProperty(selectedProperty?.propertyId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                amenities = it.propertyAmenities
                state.postValue(ViewModelState(
                    UpcomingBookingsModelStateType.AMENITIES_FETCHED
                ))
            }, {
                state.postValue(ViewModelState(
                    UpcomingBookingsModelStateType.ERROR,
                    userRepository.getErrorMessage(it).errorMessage
                ))
            })!!
        )
    }
}
