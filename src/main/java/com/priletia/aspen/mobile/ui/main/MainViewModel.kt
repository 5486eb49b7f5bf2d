package com.priletia.aspen.mobile.ui.main

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import co.proxy.sdk.ProxySDK
import co.proxy.sdk.api.http.ApiCallback

import com.priletia.aspen.mobile.extensions.asMultipartBody
import com.priletia.aspen.mobile.extensions.observeOnce
import com.priletia.aspen.mobile.model.Notification
import com.priletia.aspen.mobile.model.ServiceRequestResponse
import com.priletia.aspen.mobile.model.UserData
import com.priletia.aspen.mobile.model.Waiver
import com.priletia.aspen.mobile.model.configuration.ConfigurationsResponse
import com.priletia.aspen.mobile.model.requests.LogoutData
import com.priletia.aspen.mobile.model.requests.UpdateUserData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.socket.ChannelEvent
import com.priletia.aspen.mobile.socket.EventType
import com.priletia.aspen.mobile.socket.SocketEventManager
import com.priletia.aspen.mobile.socket.Subscriber
import com.priletia.aspen.mobile.socket.echo.EventListener
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.events.CheckWaiverEvent
import com.priletia.aspen.mobile.utils.events.PushNotificationEvent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import javax.inject.Inject
import javax.security.auth.callback.Callback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import rs.garvetor.chat.ChatSdk
import rs.garvetor.chat.model.UnreadMessages

import timber.log.Timber

class MainViewModel @Inject constructor(private val userRepository: UserRepository,
                                        private val userPreferences: UserPreferences,
                                        private val chatSdk: ChatSdk
) : ViewModel(), EventListener<ChannelEvent> {
    private val subscribedEventTypesList = ArrayList<EventType>()
    lateinit var subscriber: Subscriber
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * postValue may be called from any thread. Each posted state reaches the observer in turn:
     * LiveData's own postValue keeps only the last of several posted before the main thread runs,
     * which lost a deep link's result or the unread count.
     */
    val state = object : MutableLiveData<ViewModelState<MainViewModelStateType>>() {
        override fun postValue(value: ViewModelState<MainViewModelStateType>?) {
            Handler(Looper.getMainLooper()).post { setValue(value) }
        }
    }
    var socketEventManager: SocketEventManager? = null
    var userData: UserData? = null
    var updateUserData = UpdateUserData()
    var unreadMessages: UnreadMessages? = null
    var unreadNotificationCount: Int? = 0
    var waiversForCheck: List<Waiver>? = null
    var homeNotification: Notification? = null
    var predefinedServiceRequest: ServiceRequestResponse? = null
    var userAddedToGlobalGroup: Boolean? = null
    var amenityIdForSingWaiver: Int? = null
    var amenityIdForCheck: Int? = null
    var imageFile: File? = null

    init {
        setupFirebase()
        // This registration is undone in dispose(), not in onCleared().
        EventBus.getDefault().register(this)
        fetchUserUnreadCount()
    }

    enum class MainViewModelStateType {
        IN_PROGRESS,
        FINISH,
        UNREAD_MESSAGES_FETCHED,
        SET_MENU,
        REQUEST_ACCEPTED,
        REQUEST_REJECTED,
        PREDEFINED_SERVICE_REQUEST_FETCHED,
        UPDATED_USER_DATA,
        UPDATED_USER_DATA_ERROR,
        LOGGED_OUT,
        UPDATED_UNREAD_COUNT,
        USER_ADDED_TO_GLOBAL_GROUP_REFRESHED,
        CONFIGURATION_CHANGED,
        CHECK_DEEP_LINK_TOKEN,
        CHECK_DEEP_LINK_TOKEN_ERROR,
        CHECK_WAIVER,
        ERROR
    }

    override fun onCleared() {
        compositeDisposable?.dispose()
        // setupSocket assigns both socketEventManager and subscriber; reading the lateinit
        // subscriber before it is assigned throws.
        socketEventManager?.unsubscribe(subscriber)
        super.onCleared()
    }

    fun fetchUserData() {
        userRepository.getCurrentUser().observeOnce(Observer {
            userData = it
            state.postValue(ViewModelState(MainViewModelStateType.FINISH))
        })
    }

    fun setSideMenu() {
        userRepository.fetchUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                userData = it
                state.postValue(ViewModelState(MainViewModelStateType.SET_MENU))
            }, Consumer {

            })
    }

    fun pushUnsubscribe() {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        // dispose() nulls compositeDisposable, and a disposed CompositeDisposable disposes
        // anything added later at once, so a new one is made before each request.
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        // The notification token is read here, when the request is built, so clearing prefs in the
        // callbacks cannot affect which device is deleted.
        compositeDisposable?.add(userRepository.deleteDevice(userPreferences.notificationToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Action {
                if (ProxySDK.getInitStatus()) {
                    ProxySDK.revokeToken(object : Callback, ApiCallback<Void?> {
                        override fun onSuccess(result: Void?) {

                        }

                        override fun onFailure(throwable: Throwable) {

                        }
                    })
                }
                // Prefs are cleared without waiting for revokeToken, and its result is ignored;
                // revocation runs only when ProxySDK reports it was initialised.
                userPreferences.removeAllData()
                state.postValue(ViewModelState(MainViewModelStateType.LOGGED_OUT))
            }, Consumer {
                // Logout still completes if deleting the device fails: prefs are cleared and
                // LOGGED_OUT is posted on both paths.
                userPreferences.removeAllData()
                state.postValue(ViewModelState(MainViewModelStateType.LOGGED_OUT))
                Timber.d("Push token delete error ${it.localizedMessage}")
            })
        )
    }

    fun setupSocket() {
        // The auth token is sent with the "Bearer " prefix.
        val authToken = "Bearer ${userPreferences.authentication}"
        // The no-argument Handler binds to the calling thread's Looper, so setupSocket must run on
        // a thread that has one, normally the main thread. userData?.id is null if user data has
        // not been loaded yet.
        socketEventManager = SocketEventManager.initializeSocketEventManager("https://service.example", authToken, userData?.id, Handler())

        // The list is never cleared, so each call to setupSocket appends these three types again.
        subscribedEventTypesList.add(EventType.ConfigurationChanged)
        subscribedEventTypesList.add(EventType.PrivateNotifications)
        subscribedEventTypesList.add(EventType.MessageToUser)

        subscriber = Subscriber(this)
        socketEventManager?.subscribe(subscribedEventTypesList, subscriber)
    }

    fun logout(password: String?) {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.logout(LogoutData(password))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Action {
                // pushUnsubscribe posts IN_PROGRESS again before LOGGED_OUT, so observers see two
                // IN_PROGRESS states in a row.
                pushUnsubscribe()
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }

    fun verifyTenantAccess(accessCode: String?) {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.verifyTenantAccess(accessCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Action {
                state.postValue(ViewModelState(MainViewModelStateType.REQUEST_ACCEPTED))
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }

    fun overrideWorkingHours(on: Boolean) {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.overrideWorkingHours(on)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Action {
                // On success the user is fetched again, so the outcome is signalled by SET_MENU,
                // not by a dedicated state.
                setSideMenu()
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }

    fun rejectTenantAccess(accessCode: String?) {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.rejectTenantAccess(accessCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Action {
                state.postValue(ViewModelState(MainViewModelStateType.REQUEST_REJECTED))
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }

    fun getPredefineServiceRequestFromQRCode(id: String?) {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.getPredefinedServiceRequestFromQRCode(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                predefinedServiceRequest = it
                state.postValue(ViewModelState(MainViewModelStateType.PREDEFINED_SERVICE_REQUEST_FETCHED))
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }

    fun dispose() {
        EventBus.getDefault().unregister(this)
        socketEventManager?.disconnectFromSocket()
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PushNotificationEvent?) {
        fetchUserUnreadCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(newEvent: CheckWaiverEvent) {
        // The amenity id is stored for the observer of CHECK_WAIVER; checkWaiver itself doesn't
        // read it.
        amenityIdForCheck = newEvent.amenityId
        checkWaiver()
    }

    override fun onNewEvent(newEvent: ChannelEvent) {
        when(newEvent.eventType) {
            EventType.ConfigurationChanged -> {
                // A configuration change reloads configurations into prefs before
                // CONFIGURATION_CHANGED is posted.
                getConfigurations()
            }
            EventType.MessageToUser -> {
                // A chat message refreshes the unread chat counts, not the notification count.
                getUnreadCount()
            }
            else -> {
                // The payload is expected to be JSON with a "data" object; getJSONObject throws
                // JSONException if it is missing.
                val obj = JSONObject(newEvent.payload.toString())
                val objData = obj.getJSONObject("data")
                val result = Notification.fromJson(objData.toString())
                // The count becomes null when parsing yields no notification. homeNotification is
                // replaced only by a home notification, otherwise the previous one is kept.
                unreadNotificationCount = result?.unreadCount
                if (result != null && result.isHomeNotification()){
                    homeNotification = result
                }
                state.postValue(ViewModelState(MainViewModelStateType.UPDATED_UNREAD_COUNT))
                // The notifications list and the home screen (a new home notice) listen for the same event on the EventBus.
                EventBus.getDefault().post(newEvent)
            }
        }
    }

    fun fetchUserUnreadCount() {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(
            userRepository.fetchUser(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // userData is updated as well so it shows the same count. No IN_PROGRESS is
                    // posted and errors are only logged, since this also runs from init and on
                    // every push event.
                    unreadNotificationCount = it.unreadNotifications
                    userData?.unreadNotifications = it.unreadNotifications
                    homeNotification = it.homeNotification
                    // Set, not posted: a state posted just after (SET_MENU) would replace a posted one.
                    state.value = ViewModelState(MainViewModelStateType.UPDATED_UNREAD_COUNT)
                }, Consumer {
                    Timber.d("Fetch user error ${it.localizedMessage}")
                })
        )
    }

    fun refreshUserAddedToGlobalGroup() {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.refreshUserAddedToGlobalGroup()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                userAddedToGlobalGroup = it
                state.postValue(ViewModelState(MainViewModelStateType.USER_ADDED_TO_GLOBAL_GROUP_REFRESHED))
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }

    fun checkDeepLinkToken(bookingId: Int?) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.checkDeepLinkToken(bookingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The id is null when the response has no amenity. No IN_PROGRESS is posted here,
                // and failures post CHECK_DEEP_LINK_TOKEN_ERROR without a message.
                amenityIdForSingWaiver = it.amenity?.amenityId
                state.postValue(ViewModelState(MainViewModelStateType.CHECK_DEEP_LINK_TOKEN))
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.CHECK_DEEP_LINK_TOKEN_ERROR))
            })
        )
    }

    private fun setupFirebase() {
        val instanceId = FirebaseInstanceId.getInstance()
        instanceId.instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }
                //Token of the device
                val token = task.result?.token
                // Devices are registered only when a user is authenticated; a failed token task is
                // dropped without retry.
                if (token != null) {
                    if (userPreferences.authentication !=null) {
                        pushSubscribe(token)
                    }
                }
            })
    }

    private fun pushSubscribe(token: String) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.storeDevice(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // The token is saved only after the server stores it; pushUnsubscribe later reads
                // it to delete this device.
                userPreferences.notificationToken = token
                Timber.d("Push token stored")
            }, Consumer {
                Timber.d("Push token stored")
            })
        )
    }

    private fun checkWaiver() {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.getMyWaivers("gym")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                waiversForCheck = it
                state.postValue(ViewModelState(MainViewModelStateType.CHECK_WAIVER))
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }

    fun updateProfile() {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        // photoFile is null when no image was picked, and the profile is sent without a photo
        // part.
        val photoFile = imageFile?.asMultipartBody("photo")
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(userRepository.updateProfile(updateUserData, photoFile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.UPDATED_USER_DATA))
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.UPDATED_USER_DATA_ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }

    private fun getConfigurations() {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        compositeDisposable?.add(userRepository.getConfigurations()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<ConfigurationsResponse> {
                userPreferences.setConfigurations(it)
                state.postValue(ViewModelState(MainViewModelStateType.CONFIGURATION_CHANGED))
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }

    fun getUnreadCount() {
        state.postValue(ViewModelState(MainViewModelStateType.IN_PROGRESS))
        compositeDisposable?.add(chatSdk.fetchUnreadMessages()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                unreadMessages = it
                state.postValue(ViewModelState(MainViewModelStateType.UNREAD_MESSAGES_FETCHED))
            }, Consumer {
                state.postValue(ViewModelState(MainViewModelStateType.ERROR, userRepository.getErrorMessage(it).errorMessage))
            })
        )
    }
}
