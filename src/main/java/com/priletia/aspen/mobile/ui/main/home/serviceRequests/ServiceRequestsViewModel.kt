/*
 * Drives a paged, grouped list of service requests for a screen and reports progress, results,
 * errors and socket change notices through the state LiveData. fetchServiceRequests resets paging
 * and copies the chosen sort, filter and property into filterData. It then reads the pending and
 * overdue counts with the same filters before loading the first page, and
 * fetchServiceRequestsNewChuck loads the pages after that. Each page is appended to
 * serviceRequests, and groupedList is rebuilt from the whole list. A fetch counter lets a newer
 * fetch discard the results of older ones, and all Rx subscriptions share one CompositeDisposable
 * that dispose() and onCleared() tear down.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.PendingAndOverdueResponse
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.model.ResponseData
import com.priletia.aspen.mobile.model.ServiceRequestResponse
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.FilterData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.DirectoryRepository
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.socket.ChannelEvent
import com.priletia.aspen.mobile.socket.EventType
import com.priletia.aspen.mobile.socket.SocketEventManager
import com.priletia.aspen.mobile.socket.Subscriber
import com.priletia.aspen.mobile.socket.echo.EventListener
import com.priletia.aspen.mobile.utils.ResourceProvider
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.FilterStatusType
import com.priletia.aspen.mobile.utils.enums.OrderDirectionType
import com.priletia.aspen.mobile.utils.enums.ServiceRequestFilterType
import com.priletia.aspen.mobile.utils.enums.ServiceRequestSortType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ServiceRequestsViewModel @Inject constructor(private val userRepository: UserRepository,
                                                   private val directoryRepository: DirectoryRepository,
                                                   private val userPreferences: UserPreferences)
    : ViewModel(), EventListener<ChannelEvent> {
    /**
     * Values posted through state: IN_PROGRESS before requests, FINISHED after a page is grouped,
     * CHECKED_WORKING_HOURS once isAfterHours is set, SERVICES_REQUEST_CHANGED on a socket event,
     * ERROR with a message, and READY after dispose().
     */
    enum class ServiceRequestViewModelStateType {
        READY, IN_PROGRESS, FINISHED, HIDE_PROGRESS, CHECKED_WORKING_HOURS, SERVICES_REQUEST_CHANGED, ERROR
    }

    /**
     * Latest counters read by getPendingAndOverdueCount; until one read succeeds, the header
     * string is formatted with null counts.
     */
    private var pendingAndOverdueResponse: PendingAndOverdueResponse? = null

    val state = MutableLiveData<ViewModelState<ServiceRequestViewModelStateType>>()

    @Inject
    lateinit var resourceProvider: ResourceProvider

    /**
     * Raw requests from every loaded page, in order; null until the first page arrives, and
     * afterwards fetchServiceRequests clears it rather than nulling it.
     */
    var serviceRequests: ArrayList<Any>? = null
    var userData: UserData? = null
    var selectedProperty: Property? = null
    var isLoading: Boolean = false
    var selectedSortBy: ServiceRequestSortType? = null
    var selectedFilter: ServiceRequestFilterType? = null

    var isAfterHours: Boolean? = null
    private var compositeDisposable: CompositeDisposable? = null
    var socketEventManager: SocketEventManager? = null
    lateinit var subscriber: Subscriber
    var filterData = FilterData()
    var isLastPage = true
    /**
     * Kept apart from filterData so the counter request carries the same filters but never a page
     * number.
     */
    private val counterFilterData = FilterData()
    var properties = MutableLiveData<List<Property>>(listOf())
    /**
     * Flattened rows for the list, where header strings are mixed with ServiceRequestResponse
     * items.
     */
    var groupedList: ArrayList<Any>? = arrayListOf()
    private val subscribedEventTypesList = ArrayList<EventType>()
    /**
     * Incremented by each fetchServiceRequests; a callback acts only while the value it captured
     * still equals this.
     */
    private var fetches = 0

    init {
        compositeDisposable = CompositeDisposable()
        // Starts paging at 1 and reads the counters with the empty initial filters.
        filterData.page = 1
        getPendingAndOverdueCount()
    }

    override fun onCleared() {
        compositeDisposable?.dispose()
        socketEventManager?.unsubscribe(subscriber)
        super.onCleared()
    }

    /**
     * Does not check isLoading or isLastPage itself; page 1 becomes 2, and a null page becomes 1.
     */
    fun fetchServiceRequestsNewChuck() {
        filterData.page = (filterData.page ?: 0) + 1
        loadServiceRequests()
    }

    fun fetchServiceRequests() {
        filterData.page = 1
        // Paging may continue until a response's lastPage matches the requested page.
        isLastPage = false
        serviceRequests?.clear()
        filterData.orderBy = selectedSortBy?.key
        // Only the Date sort sends a descending direction; every other sort, or none, sends null.
        filterData.orderDirection =
            if (selectedSortBy == ServiceRequestSortType.Date) OrderDirectionType.Desc.value else null
        filterData.propertyId = selectedProperty?.propertyId
        // A null filter keeps whatever assignedTo and submittedBy the previous fetch left, and
        // only AssignedToMe clears companyId.
        when (selectedFilter) {
            ServiceRequestFilterType.All -> {
                filterData.assignedTo = null
                filterData.submittedBy = null
            }
            ServiceRequestFilterType.AssignedToMe -> {
                filterData.assignedTo = userData?.id
                filterData.submittedBy = null
                filterData.companyId = null
            }
            ServiceRequestFilterType.MySubmittedRequests -> {
                filterData.assignedTo = null
                filterData.submittedBy = userData?.id
            }
            else -> {
            }
        }
        state.postValue(ViewModelState(ServiceRequestViewModelStateType.IN_PROGRESS))
        // The list's header shows the counters, so they are read for these filters first; a newer
        // fetch supersedes this one.
        val fetch = ++fetches
        isLoading = true
        // The callback runs after counter success and after counter failure alike, so the page
        // still loads when counting fails. Example: fetch A sets fetches to 1, fetch B sets it to
        // 2 before A's counters return, so A's callback sees 1 ≠ 2 and loads nothing.
        getPendingAndOverdueCount { if (fetch == fetches) loadServiceRequests() }
    }

    private fun loadServiceRequests() {
        isLoading = true
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // A page of a fetch that a newer one superseded (the list was emptied since) is dropped, not added twice.
        val fetch = fetches
        compositeDisposable?.add(userRepository.getServiceRequests(filterData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseData: ResponseData<List<ServiceRequestResponse>> ->
                if (fetch != fetches) return@subscribe
                // The first page creates the list; a later page is appended and groupedList is
                // emptied because it is rebuilt in full below.
                if (serviceRequests == null) {
                    serviceRequests = ArrayList(responseData.data)
                } else {
                    serviceRequests?.addAll(responseData.data)
                    groupedList?.clear()
                }
                // Grouping list
                val overdueList = arrayListOf<Any>()
                // Staff, or an unknown user, get a counter header at index 0 of the overdue
                // section.
                if (userData == null || userData?.isTenantOrTenantContactOrDistrictManager() == false) {
                    overdueList.add(
                        0, resourceProvider.getString(R.string.overdue_and_pending,
                            pendingAndOverdueResponse?.pendingCount, pendingAndOverdueResponse?.overdueCount)
                    )
                }
                val othersList = arrayListOf<Any>()
                serviceRequests?.forEach {
                    // Every element is cast, so the list must hold only ServiceRequestResponse.
                    if ((it as ServiceRequestResponse).isStatusOverdueOrPending()) {
                        overdueList.add(it)
                    } else {
                        othersList.add(it)
                    }
                }
                // This local map shadows the field, which is reached through this below.
                var groupedList = mutableMapOf<String?, MutableList<Any>>()
                if (userData == null || userData?.isTenantOrTenantContactOrDistrictManager() == false) {
                    if (selectedSortBy != null) {
                        when (selectedSortBy) {
                            ServiceRequestSortType.Category -> {
                                // Keys are type names and may be null.
                                groupedList = othersList.groupBy { (it as ServiceRequestResponse).type?.name }
                                    .toMutableMap() as
                                        MutableMap<String?, MutableList<Any>>
                            }
                            ServiceRequestSortType.Status -> {
                                groupedList = othersList.groupBy { (it as ServiceRequestResponse).status }
                                    .toMutableMap() as
                                        MutableMap<String?, MutableList<Any>>
                            }
                            else -> {
                                // Any other sort, such as Date, gets one common header instead of
                                // groups.
                                othersList.add(0, resourceProvider.getString(R.string.other_service_requests))
                            }
                        }
                    } else {
                        othersList.add(0, resourceProvider.getString(R.string.other_service_requests))
                    }
                }
                // Adding items to grouped list
                if (overdueList.size > 1 || userData?.isTenantOrTenantContactOrDistrictManager() == true) {
                    this.groupedList?.addAll(overdueList)
                }
                // The map is non-empty only for staff sorted by Category or Status with at least
                // one non-overdue item.
                if (groupedList.size > 0) {
                    groupedList.entries.forEach {
                        // Each group key becomes a header row; a null key becomes the text "null".
                        this.groupedList?.add(it.key.toString())
                        this.groupedList?.addAll(it.value)
                    }
                } else if (othersList.size > 1 || userData?.isTenantOrTenantContactOrDistrictManager() == true) {
                    this.groupedList?.addAll(othersList)
                }

                isLoading = false
                // Example: lastPage 3 with page 3 sets it to true, and lastPage 3 with page 2
                // leaves it false.
                isLastPage = responseData.lastPage == filterData.page
                state.postValue(ViewModelState(ServiceRequestViewModelStateType.FINISHED))
            }) { throwable: Throwable ->
                isLoading = false
                state.postValue(ViewModelState(ServiceRequestViewModelStateType.ERROR,
                    userRepository.getErrorMessage(throwable).errorMessage))
            })
    }

    /**
     * Publishes the active properties; a failure posts ERROR and leaves the list unchanged.
     */
    fun getProperties() {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        directoryRepository.getProperties(FilterStatusType.Active.value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ properties.postValue(it) })
            { throwable: Throwable ->
                state.postValue(ViewModelState(ServiceRequestViewModelStateType.ERROR,
                    userRepository.getErrorMessage(throwable).errorMessage))
            }.let { compositeDisposable?.add(it) }
    }

    fun isAfterHours() {
        state.postValue(ViewModelState(ServiceRequestViewModelStateType.IN_PROGRESS))
        // Checks working hours for the user's own property, not selectedProperty.
        compositeDisposable?.add(userRepository.checkWorkingHours(userData?.property?.propertyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: Boolean ->
                isAfterHours = response
                state.postValue(ViewModelState(ServiceRequestViewModelStateType.CHECKED_WORKING_HOURS))
            }) { throwable: Throwable ->
                state.postValue(ViewModelState(ServiceRequestViewModelStateType.ERROR,
                    userRepository.getErrorMessage(throwable).errorMessage))
            })
    }

    /**
     * Copies the current filters from filterData, so it reflects whatever fetchServiceRequests set
     * just before.
     */
    private fun getPendingAndOverdueCount(then: () -> Unit = {}) {
        counterFilterData.perPage = null
        counterFilterData.orderBy = filterData.orderBy
        counterFilterData.orderDirection = filterData.orderDirection
        counterFilterData.propertyId = filterData.propertyId
        counterFilterData.assignedTo = filterData.assignedTo
        counterFilterData.submittedBy = filterData.submittedBy
        counterFilterData.companyId = filterData.companyId
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        directoryRepository.getPendingAnhOverdueCount(counterFilterData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: PendingAndOverdueResponse -> pendingAndOverdueResponse = response; then() })
            { throwable: Throwable ->
                state.postValue(ViewModelState(ServiceRequestViewModelStateType.ERROR,
                    userRepository.getErrorMessage(throwable).errorMessage))
                // Called even after the error is posted, so a waiting fetch still proceeds.
                then()
            }.let { compositeDisposable?.add(it) }
    }


    /**
     * Needs userData set beforehand for the user id. subscriber is assigned only here; onCleared
     * and dispose reach it through socketEventManager?., whose argument is not evaluated while the
     * manager is null.
     */
    fun setupSocket() {
        socketEventManager = SocketEventManager.initializeSocketEventManager("https://events.example",
            "Bearer ${userPreferences.authentication}",
            userData?.id, Handler())
        subscribedEventTypesList.add(EventType.ServiceRequestChanged)
        subscriber = Subscriber(this)
        socketEventManager?.unsubscribe(subscriber)
        socketEventManager?.subscribe(subscribedEventTypesList, subscriber)
    }

    fun dispose() {
        compositeDisposable?.dispose()
        // Nulling the composite lets the loaders that check for null create a fresh one later.
        compositeDisposable = null
        socketEventManager?.unsubscribe(subscriber)
        // Uses setValue rather than postValue, so this must run on the main thread.
        state.value = ViewModelState(ServiceRequestViewModelStateType.READY)
    }

    override fun onNewEvent(newEvent: ChannelEvent) {
        // Only a change notice is posted; the screen decides whether to fetch again.
        if (newEvent.eventType == EventType.ServiceRequestChanged) {
            state.postValue(ViewModelState(ServiceRequestViewModelStateType.SERVICES_REQUEST_CHANGED))
        }
    }

}
