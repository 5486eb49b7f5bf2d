/*
 * Tracks the door access screen's state and feeds it to observers as LiveData. On creation it
 * reads the current user once, then opens a socket subscription for ProxyCode events, then posts
 * USER_FETCHED. Socket events store the received code in proxyAuthCode and post NEW_SOCKET_EVENT.
 * getProxyCode asks the repository for a code and reports only failures. onCleared releases the
 * pending requests and the socket subscription.
 */
package com.priletia.aspen.mobile.ui.main.doorAccess

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.socket.ChannelEvent
import com.priletia.aspen.mobile.socket.EventType
import com.priletia.aspen.mobile.socket.SocketEventManager
import com.priletia.aspen.mobile.socket.Subscriber
import com.priletia.aspen.mobile.socket.echo.EventListener
import com.priletia.aspen.mobile.ui.main.doorAccess.DoorAccessViewModel.DoorAccessViewModelStateType.*
import com.priletia.aspen.mobile.utils.ViewModelState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.json.JSONObject

class DoorAccessViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val userPreferences: UserPreferences
) : ViewModel(), EventListener<ChannelEvent> {

    val state = MutableLiveData<ViewModelState<DoorAccessViewModelStateType>>()

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    var userData: UserData? = null

    var proxyAuthCode: String? = null
    var socketEventManager: SocketEventManager? = null
    private val subscribedEventTypesList: MutableList<EventType> = mutableListOf()
    /**
     * Assigned only in setupSocket, so onCleared expects setupSocket to have run before it reads
     * this field.
     */
    lateinit var subscriber: Subscriber

    init {
        userRepository
            .getCurrentUser()
            .observeOnce { userData ->
                this.userData = userData
                // The socket is set up before USER_FETCHED is posted, so observers reacting to
                // that state already find socketEventManager assigned.
                setupSocket()
                state.postValue(ViewModelState(USER_FETCHED))
            }
    }

    override fun onCleared() {
        compositeDisposable?.dispose()
        socketEventManager?.unsubscribe(subscriber)

        super.onCleared()
    }

    fun setup() {
        // postValue may be called from any thread, but values posted in quick succession can
        // merge, so an observer may see only the last one.
        state.postValue(ViewModelState(FINISHED))
    }

    fun dispose() {
        compositeDisposable?.dispose()
        // After this, add calls on the null reference are skipped, so a later getProxyCode posts
        // IN_PROGRESS but registers no request.
        compositeDisposable = null
        // Assigning value directly must happen on the main thread, unlike postValue.
        state.value = ViewModelState(READY)
    }

    fun getProxyCode() {
        state.postValue(ViewModelState(IN_PROGRESS))
        compositeDisposable?.add(
            userRepository.getProxyCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { },
                    {
                        state.postValue(
                            ViewModelState(
                                ERROR,
                                userRepository.getErrorMessage(it).errorMessage
                            )
                        )
                    }
                )
        )
    }

    fun setupSocket() {
        val token = userPreferences.authentication
        // The stored authentication token is sent as a Bearer header. If the user id is still
        // null, it is passed to the manager as null.
        val auth = "Bearer $token"
        socketEventManager =
            SocketEventManager
                .initializeSocketEventManager("https://socket-service.example", auth, userData?.id, Handler())
        // Each call appends ProxyCode to the list, and the whole list is passed to subscribe.
        subscribedEventTypesList.add(EventType.ProxyCode)
        subscriber = Subscriber(this)
        socketEventManager?.subscribe(subscribedEventTypesList, subscriber)
    }

    override fun onNewEvent(event: ChannelEvent) {
        when (event.eventType) {
            EventType.ProxyCode -> {
                // Parses the payload's string form as a JSON object and reads key "0". getString
                // throws JSONException if that key is missing.
                proxyAuthCode = (JSONObject(event.payload.toString()).getString("0"))
                state.postValue(
                    ViewModelState(
                        NEW_SOCKET_EVENT
                    )
                )
            }
            else -> {}
        }
    }

    enum class DoorAccessViewModelStateType {
        READY,
        IN_PROGRESS,
        FINISHED,
        USER_FETCHED,
        PROXY_CODE_FETCHED,
        NEW_SOCKET_EVENT,
        ERROR
    }
}
