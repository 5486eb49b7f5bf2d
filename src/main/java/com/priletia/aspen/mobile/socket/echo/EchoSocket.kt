/*
 * Wraps an Echo client behind ISocket: it connects, listens for private-channel events or
 * whispers, tracks presence channels and sends whispers. The client is built once in init from the
 * host and an Authorization header. Every listener call except the reconnect one goes through
 * uihandler.post, so those listeners run on that handler's thread. subscribe registers nothing
 * until the connection is up, and the reconnect listener is added only from the connect success
 * callback. The removal methods and disconnect catch some exceptions and log them or drop them
 * silently.
 */
package com.priletia.aspen.mobile.socket.echo

import android.os.Handler
import com.priletia.aspen.mobile.model.BaseJSONModel
import io.socket.client.SocketIOException
import net.draviria.laravelechoandroid.Echo
import net.draviria.laravelechoandroid.EchoCallback
import net.draviria.laravelechoandroid.EchoException
import net.draviria.laravelechoandroid.EchoOptions
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.ConcurrentModificationException

/**
 * echoHost and authorizationToken are read only in init, so assigning them later does not change
 * the already-built client.
 */
class EchoSocket(var echoHost: String?, var authorizationToken: String?,
                 var uihandler: Handler,
                 var configCallback: ConfigListener? = null) : ISocket {
    /**
     * Set by enterPresenceChannel and reset to "" by leavePresenceChannel.
     */
    private var presenceChannel = ""

    /**
     * Success and failure are posted through uihandler, while onConnectionReconnect is called
     * directly on Echo's callback thread.
     */
    interface ConfigListener {
        fun onSuccessfullyConnected()
        fun onConnectionFailed()
        fun onConnectionReconnect()

    }

    private val echoSocket: Echo

    init {

        val options = EchoOptions()
        options.host = echoHost
        // The nullable token goes into the map as is, so a null token gives a header entry with a
        // null value.
        val headers = mapOf("Authorization" to authorizationToken)
        options.headers = headers
        options.eventNamespace = ""

        echoSocket = Echo(options)
    }

    /**
     * Each method receives the raw callback argument array unchanged.
     */
    interface PresenceListener {
        fun onHere(newEvent: Array<Any>)
        fun onJoining(newEvent: Array<Any>)
        fun onLeaving(newEvent: Array<Any>)
    }

    override fun connect() {
        Timber.e("******[PRINT] connect ENTER")
        // The first callback handles a successful connection and the second handles an error.
        echoSocket.connect(object : EchoCallback {
            override fun call(os: Array<Any>) {
                // Registered on every successful connect, before the success is posted.
                listenForReconnect()
                uihandler.post {
                    Timber.d("******[PRINT] socketTest connect onSuccessfullyConnected")
                    configCallback?.onSuccessfullyConnected()

                }
            }
        }, object : EchoCallback {
            override fun call(os: Array<Any>) {
                Timber.e("******[PRINT] ERROR ${os[0]}")
                // Only a SocketIOException gets its message logged a second time.
                if (os[0] is SocketIOException) {
                    Timber.e((os[0] as SocketIOException).localizedMessage)
                }
                uihandler.post {
                    configCallback?.onConnectionFailed()
                }
            }
        })
    }

    override fun subscribe(channel: String, eventType: String, eventListener: EventListener<Any>, isWhisper: Boolean) {
        Timber.d("******[PRINT] socketTest subscribe [$channel] - $eventType")
        try {
            // When not connected, the call registers nothing and reports nothing, so callers
            // should subscribe after onSuccessfullyConnected.
            if (echoSocket.isConnected()) {
                if (isWhisper) {
                    // Whispers are client events on the same private channel, not server
                    // broadcasts.
                    echoSocket.privateChannel(channel).listenForWhisper(eventType, object : EchoCallback {
                        override fun call(os: Array<Any>) {
                            Timber.d("******[PRINT] socketTest socketReceived [$eventType] - ${os[1]}")
                            // The listener gets os[1], not the whole argument array.
                            uihandler.post { eventListener.onNewEvent(os[1]) }
                        }
                    })
                } else {
                    // Calls off for this event name before listening, so a repeated subscribe for
                    // the same event does not keep the earlier handlers registered under that
                    // name.
                    echoSocket.off(eventType)
                    echoSocket.privateChannel(channel).listen(eventType, object : EchoCallback {
                        override fun call(os: Array<Any>) {
                            Timber.d("******[PRINT] [$eventType] - ${os[1]}")
                            uihandler.post {
                                Timber.d("******[PRINT] socketTest socketReceived - ${os[1]}")
                                eventListener.onNewEvent(os[1])
                            }
                        }
                    })
                }
            }
        } catch (e: NullPointerException) {
            Timber.e("******[PRINT] socketTest subscribe ERROR ${e.localizedMessage}")
            Timber.e(e.localizedMessage)
        }
    }

    /**
     * Registers here, joining and leaving handlers on the presence channel, and each one posts the
     * raw arguments to the listener.
     */
    fun enterPresenceChannel(channelName: String, presenceCallback: PresenceListener) {
        val channel = echoSocket.presenceChannel(channelName)
        presenceChannel = channelName
        channel.here(object : EchoCallback {
            override fun call(os: Array<Any>) {
                uihandler.post {
                    presenceCallback.onHere(os)
                }
            }
        })
        channel.joining(object : EchoCallback {
            override fun call(os: Array<Any>) {
                uihandler.post {
                    presenceCallback.onJoining(os)
                }
            }
        })
        channel.leaving(object : EchoCallback {
            override fun call(os: Array<Any>) {
                uihandler.post {
                    presenceCallback.onLeaving(os)
                }
            }
        })
    }

    /**
     * Errors from leave are only printed, and presenceChannel is cleared either way.
     */
    fun leavePresenceChannel(channelName: String) {
        try {
            echoSocket.leave(channelName)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        presenceChannel = ""
    }

    /**
     * A NullPointerException is dropped silently, while a ConcurrentModificationException is
     * printed.
     */
    override fun unsubscribeEvent(eventName: String) {
        try {
            echoSocket.off(eventName)
        } catch (e: NullPointerException) {

        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
    }

    override fun unsubscribeChannel(channelName: String) {
        try {
            echoSocket.leave(channelName)
        } catch (e: NullPointerException) {

        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }

    }

    /**
     * Only a NullPointerException is caught, and any other failure reaches the caller.
     */
    override fun disconnect(){
        Timber.e("******[PRINT] disconnect")
        try {
            echoSocket.disconnect()
        } catch (e: NullPointerException) {
            Timber.e(e.message)
        }
    }

    /**
     * The model is serialized with toJSONString and parsed back into a JSONObject, which throws
     * JSONException on malformed text, and the acknowledgement callback does nothing.
     */
    @Throws(EchoException::class, JSONException::class)
    override fun whisper(channel: String, event: String, data: BaseJSONModel) {
        echoSocket.privateChannel(channel).whisper(event, JSONObject(data.toJSONString()), object : EchoCallback {
            override fun call(os: Array<Any>) {
            }
        })
    }


    /**
     * Called from the connect success callback, and it forwards reconnect events to
     * configCallback.
     */
    internal fun listenForReconnect() {
        echoSocket.on("reconnect", object : EchoCallback {
            override fun call(os: Array<Any>) {
                Timber.e("******[PRINT] reconnect")
                configCallback?.onConnectionReconnect()
            }
        });
    }
}
