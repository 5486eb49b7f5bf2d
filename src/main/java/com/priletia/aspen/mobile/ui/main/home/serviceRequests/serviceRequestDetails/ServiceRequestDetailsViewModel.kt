/*
 * Backs a service request details screen: it loads the current user, then the service request, and
 * runs status, assignee and comment changes through the `UserRepository` Rx calls, reporting each
 * step to the view through `state`. Each action posts IN_PROGRESS first and then a result type, or
 * ERROR with the message from `getErrorMessage`. Results come back on the main thread and patch
 * `serviceRequestResponse` in place. Once the user is known, a socket subscription for
 * ServiceRequestChanged events is opened, and `onNewEvent` posts SERVICES_REQUEST_CHANGED when an
 * event names the request currently shown.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails

import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.CommentData
import com.priletia.aspen.mobile.model.ServiceRequestResponse
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.requests.AddCommentRequest
import com.priletia.aspen.mobile.model.requests.ChangeAssigneeData
import com.priletia.aspen.mobile.model.requests.ChangeStatusData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.socket.ChannelEvent
import com.priletia.aspen.mobile.socket.EventType
import com.priletia.aspen.mobile.socket.SocketEventManager
import com.priletia.aspen.mobile.socket.Subscriber
import com.priletia.aspen.mobile.socket.echo.EventListener
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.UserPermissionType

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import org.json.JSONObject

class ServiceRequestDetailsViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val userPreferences: UserPreferences
) : ViewModel(), EventListener<ChannelEvent> {

    /**
     * Set from the current user in fetchUserDataAndServiceRequestData; it is also attached to each
     * newly posted comment.
     */
    var userData: UserData? = null
    /**
     * Replaced whole by fetchServiceRequestInfo; the change calls only overwrite single fields.
     * While it is null those updates are dropped, but their success state is still posted.
     */
    var serviceRequestResponse: ServiceRequestResponse? = null

    /**
     * Filled only for users with the ChangeServiceRequestAssignee permission; for everyone else it
     * stays empty.
     */
    var assignableRoles: List<String> = ArrayList()

    var socketEventManager: SocketEventManager? = null
    /**
     * Assigned only in setupSocket, and onCleared reads it, so setupSocket has to run before this
     * ViewModel is cleared.
     */
    lateinit var subscriber: Subscriber
    /**
     * setupSocket appends to this list and never clears it, so calling setupSocket twice
     * subscribes with ServiceRequestChanged listed twice.
     */
    private val subscribedEventTypesList = ArrayList<EventType>()

    /**
     * Nullable because dispose() sets it to null. After that, each `compositeDisposable?.add(...)`
     * skips evaluating its argument, so no repository call is made at all and only IN_PROGRESS is
     * posted.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    val state = MutableLiveData<ViewModelState<ServiceRequestViewModelStateType>>()

    enum class ServiceRequestViewModelStateType {
        READY,
        IN_PROGRESS,
        FINISHED,
        COMMENT_ADDED,
        ASSIGNEE_CHANGED,
        FETCHED_ASSIGNABLE_ROLES,
        STATUS_CHANGED,
        SERVICES_REQUEST_CHANGED,
        ERROR
    }

    /**
     * Cancels pending requests and detaches the socket subscriber before the ViewModel goes away.
     */
    override fun onCleared() {
        compositeDisposable?.dispose()
        socketEventManager?.unsubscribe(subscriber)
        super.onCleared()
    }

    /**
     * The user is observed once, and the permission decides the chain. Users who may reassign load
     * roles, then the request, and everyone else loads the request directly. setupSocket runs
     * after userData is set, so the socket gets the user's id.
     */
    fun fetchUserDataAndServiceRequestData(serviceRequestId: Int) {
        userRepository.getCurrentUser().observeOnce(Observer<UserData> {
            userData = it

            // hasPermission is called through a nullable receiver and yields Boolean?, so a null
            // user counts as having no permission.
            if (userData?.hasPermission(UserPermissionType.ChangeServiceRequestAssignee) == true) getAssignableRoles(serviceRequestId)
            else fetchServiceRequestInfo(serviceRequestId)

            setupSocket()
        })
    }

    fun fetchServiceRequestInfo(id: Int?) {
        state.postValue(ViewModelState(ServiceRequestViewModelStateType.IN_PROGRESS))

        compositeDisposable?.add(userRepository.getServiceRequestInfo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                serviceRequestResponse = it
                state.postValue(ViewModelState(ServiceRequestViewModelStateType.FINISHED))
            }, {
                state.postValue(
                    ViewModelState(
                        ServiceRequestViewModelStateType.ERROR,
                        userRepository.getErrorMessage(it).errorMessage
                    )
                )
            })
        )
    }

    fun changeStatus(
        serviceRequestId: Int,
        status: String,
        serviceRequestComment: String? = null,
        extendedDelayDate: String? = null
    ) {
        state.postValue(ViewModelState(ServiceRequestViewModelStateType.IN_PROGRESS))
        // The extended delay date is sent only together with a comment. For example,
        // changeStatus(5, "x", null, "d") builds ChangeStatusData(5, "x") and "d" is dropped.
        val data = if (serviceRequestComment != null) {
            ChangeStatusData(serviceRequestId, status, serviceRequestComment, extendedDelayDate)
        } else {
            ChangeStatusData(serviceRequestId, status)
        }

        compositeDisposable?.add(
            userRepository.changeServiceRequestStatus(serviceRequestId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the status is copied from the server response; the rest of the cached
                    // request is kept as it was.
                    serviceRequestResponse?.status = it.status
                    state.postValue(ViewModelState(ServiceRequestViewModelStateType.STATUS_CHANGED))
                }, {
                    state.postValue(
                        ViewModelState(
                            ServiceRequestViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    fun changeAssignee(serviceRequestId: Int, assigneeId: String?) {
        state.postValue(ViewModelState(ServiceRequestViewModelStateType.IN_PROGRESS))
        val data = ChangeAssigneeData(serviceRequestId, assigneeId)

        compositeDisposable?.add(
            userRepository.changeServiceRequestAssignee(serviceRequestId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the assignee field is taken from the response; the other cached fields
                    // are left unchanged.
                    serviceRequestResponse?.assignee = it.assignee
                    state.postValue(ViewModelState(ServiceRequestViewModelStateType.ASSIGNEE_CHANGED))
                }, {
                    state.postValue(
                        ViewModelState(
                            ServiceRequestViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    fun sendComment(serviceRequestId: Int, comment: String) {
        state.postValue(ViewModelState(ServiceRequestViewModelStateType.IN_PROGRESS))

        compositeDisposable?.add(userRepository.addServiceRequestComment(
            AddCommentRequest(
                serviceRequestId = serviceRequestId,
                commentText = comment
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Builds a new list rather than changing the old one. With existing comments [a,
                // b] the result is [new, a, b]; with null comments it is [new]. The newest comment
                // therefore comes first.
                val set = mutableListOf<CommentData>()
                serviceRequestResponse?.comments?.let { set.addAll(it) }
                it.user = userData

                set.add(0, it)
                serviceRequestResponse?.comments = set
                state.postValue(ViewModelState(ServiceRequestViewModelStateType.COMMENT_ADDED))
            }, {
                state.postValue(
                    ViewModelState(
                        ServiceRequestViewModelStateType.ERROR,
                        userRepository.getErrorMessage(it).errorMessage
                    )
                )
            })
        )
    }

    /**
     * On success it chains into fetchServiceRequestInfo, which posts IN_PROGRESS again, so
     * FINISHED arrives only after both calls succeed. If the roles call fails, the request itself
     * is never loaded.
     */
    fun getAssignableRoles(serviceRequestId: Int) {
        state.postValue(ViewModelState(ServiceRequestViewModelStateType.IN_PROGRESS))

        compositeDisposable?.add(
            userRepository.getServiceRequestRoles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    assignableRoles = it
                    fetchServiceRequestInfo(serviceRequestId)
                }, {
                    state.postValue(
                        ViewModelState(
                            ServiceRequestViewModelStateType.ERROR,
                            userRepository.getErrorMessage(it).errorMessage
                        )
                    )
                })
        )
    }

    fun setupSocket() {
        // The stored authentication value gets a "Bearer " prefix before it is sent as the socket
        // token.
        val mToken = "Bearer " + userPreferences.authentication

        // The no-argument Handler() binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        socketEventManager =
            SocketEventManager.initializeSocketEventManager(
                "https://service.tenantportal.example",
                mToken,
                userData?.id,
                Handler()
            )

        subscribedEventTypesList.add(EventType.ServiceRequestChanged)
        subscriber = Subscriber(this)

        socketEventManager?.subscribe(subscribedEventTypesList, subscriber)
    }

    override fun onNewEvent(newEvent: ChannelEvent) {
        when (newEvent.eventType) {
            EventType.ServiceRequestChanged -> {
                // getInt throws JSONException when "id" is missing or not numeric. Events whose id
                // differs from the shown request are ignored.
                val mEventData = JSONObject(newEvent.payload.toString())
                val mId = mEventData.getInt("id")
                if (serviceRequestResponse?.id == mId) {
                    state.postValue(ViewModelState(ServiceRequestViewModelStateType.SERVICES_REQUEST_CHANGED))
                }
            }

            else -> {
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. After this call the ViewModel no
     * longer runs repository requests, and state is reset to READY.
     */
    fun dispose() {
        compositeDisposable?.dispose()
        compositeDisposable = null
        state.value = (ViewModelState(ServiceRequestViewModelStateType.READY))
    }
}
