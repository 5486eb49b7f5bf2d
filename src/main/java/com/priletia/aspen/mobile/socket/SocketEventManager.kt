/*
 * Keeps one shared socket connection and fans its events out to app listeners grouped by event
 * type. The first subscriber of a type makes the socket listen on that type's channel, while later
 * ones only join the list. EchoSocket connection callbacks set isSubscribed and errorOccurred: a
 * success after a failure forces a reconnect, and a success after a reconnect subscribes every
 * known type again. The companion object holds the single instance, created and connected on first
 * request.
 */
package com.priletia.aspen.mobile.socket

import android.os.Handler
import com.priletia.aspen.mobile.socket.echo.EchoSocket
import com.priletia.aspen.mobile.socket.echo.EventListener
import timber.log.Timber

class SocketEventManager(echoHost: String?, authorizationToken: String?, private val userId: Int?,
                         uiHandler: Handler) : EchoSocket.ConfigListener {

    /**
     * A set aspen.socket.url system property takes precedence over echoHost.
     */
    private val echoSocket = EchoSocket(System.getProperty("aspen.socket.url", echoHost), authorizationToken, uiHandler, this)
    private var subscribers = mutableMapOf<EventType, ArrayList<Subscriber>>()
    private var isSubscribed = false
    private var errorOccurred = false
    private var presenceChat: Pair<String, EchoSocket.PresenceListener>? = null
    /**
     * When false, the next disconnectFromSocket call keeps the connection open and only sets this
     * back to true.
     */
    var shouldDisconnect = true

    fun disconnectFromSocket() {
        if(shouldDisconnect) {
            disconnect()
            // Clearing the instance lets the next initializeSocketEventManager call build and
            // connect a new manager.
            INSTANCE = null
        }
        else
            shouldDisconnect = true
    }

    fun connect() {
        // With both flags reset, the following onSuccessfullyConnected subscribes every type
        // already in the map.
        isSubscribed = false
        errorOccurred = false
        echoSocket.connect()
    }

    fun disconnect() {
        echoSocket.disconnect()
        presenceChat = null
        isSubscribed = false
        errorOccurred = false
    }

    fun subscribe(eventTypes: List<EventType> , subscriber: Subscriber) {
        Timber.e("******[PRINT] subscribe [$subscriber]")
        for(eventType in eventTypes) {
            // Check if already contains EventType
            if (subscribers.containsKey(eventType)) {
                // A later subscriber is only added to the list, so it hears events on the channel
                // chosen by the first subscriber, whatever its own channelId.
                subscribers[eventType]?.add(subscriber)
            } else {
                subscribers[eventType] = arrayListOf(subscriber)

                // Subscribe to event type
                val channelId = subscriber.channelId ?: userId.toString()
                Timber.d("******[PRINT] socketTest subscribe [$subscriber] to event [$eventType]")
                subscribeToEvent(eventType, channelId, false)
            }
        }
    }

    // Subscribes the socket to the event's channel and forwards received events to every subscriber of that event type
    private fun subscribeToEvent(eventType: EventType, channelId: String, isWhisper: Boolean) {
        Timber.d("******[PRINT] socketTest subscribeToEvent [$eventType]")
        echoSocket.subscribe(eventType.getChannelType().getValue(channelId, userId), eventType.value, object: EventListener<Any> {
            override fun onNewEvent(newEvent: Any) {
                // The list is read when each event arrives, so subscribers added after the socket
                // subscription also receive it.
                subscribers[eventType]?.forEach { subscriber ->
                    Timber.d("******[PRINT] socketTest socketReceived - manager ${eventType.value}")
                    subscriber.eventListener.onNewEvent(ChannelEvent(eventType, newEvent))
                }
            }

        }, isWhisper)
    }

    fun unsubscribe(subscriber: Subscriber) {
        val arrayToDelete = arrayListOf<EventType>()
        // Finds the event types whose arrays contain the subscriber.
        for((eventType, subscriberArray) in subscribers) {
            subscriberArray.forEach { arraySubscriber ->
                if(arraySubscriber.id == subscriber.id) {
                    // A subscriber listed twice under one type adds that type twice; the second
                    // pass finds the type already handled and skips it.
                    arrayToDelete.add(eventType)
                }
            }
        }

        // Remove the subscriber, then drop event types left without subscribers and unsubscribe the socket from them.
        arrayToDelete.forEach { eventType ->
            val remaining = subscribers[eventType] ?: return@forEach
            remaining.removeAll { it.id == subscriber.id }
            if (remaining.isEmpty()) {
                subscribers.remove(eventType)
                // The socket stops listening for a type only once no subscriber of it remains.
                echoSocket.unsubscribeEvent(eventType.value)
            }
        }
    }

    override fun onSuccessfullyConnected() {
        // A success that follows a failure is thrown away and a fresh connection started, whose
        // success then subscribes with both flags reset.
        if(errorOccurred) {
            disconnect()
            connect()
        }
        else if(isSubscribed) {
            Timber.e("******[PRINT] onSuccessfullyConnected already subscribed")
        }
        else {
            isSubscribed = true
            Timber.e("******[PRINT] onSuccessfullyConnected  ENTER")

            for ((eventType) in subscribers) {
                Timber.e("******[PRINT] onSuccessfullyConnected - [$eventType]")
                val subscriber = subscribers[eventType]?.first()
                val channelId = subscriber?.channelId ?: userId.toString()
                // There has to be a subscriber if the subscriber array was created in the first place.
                subscribeToEvent(eventType, channelId, false)
            }
        }
    }

    override fun onConnectionReconnect() {
        Timber.e("******[PRINT] onConnectionReconnect  ENTER")
        // Clearing the flag makes the success after the reconnect subscribe all types again.
        isSubscribed = false
    }

    override fun onConnectionFailed() {
        Timber.e("******[PRINT] onConnectionFailed  ENTER")
        isSubscribed = false
        errorOccurred = true
    }

    companion object {

        @Volatile private var INSTANCE: SocketEventManager? = null

        fun initializeSocketEventManager(echoHost: String?, authorizationToken: String?, userId: Int?, uiHandler: Handler): SocketEventManager {
            Timber.e("******[PRINT] initializeSocketEventManager")
            // An existing manager is returned as is and the new arguments are ignored; otherwise
            // one is built, starts connecting and is stored.
            return INSTANCE ?: synchronized(this) {
                SocketEventManager(echoHost, authorizationToken, userId, uiHandler).apply {
                    connect()
                    INSTANCE = this
                }
            }
        }

        /**
         * Gives null before initialization and after disconnectFromSocket has cleared the
         * instance.
         */
        fun getInstance(): SocketEventManager? = INSTANCE
    }

}
