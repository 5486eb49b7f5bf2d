/*
 * Socket client contract: connect, subscribe, unsubscribe events or channels, disconnect, and send
 * whispers.
 */
package com.priletia.aspen.mobile.socket.echo

import com.priletia.aspen.mobile.model.BaseJSONModel
import net.draviria.laravelechoandroid.EchoException
import org.json.JSONException

interface ISocket {
    fun connect()
    /**
     * isWhisper defaults to false, so a plain subscribe listens for server events.
     */
    fun subscribe(channel: String, eventType: String, eventListener: EventListener<Any>, isWhisper: Boolean = false)
    fun disconnect()
    fun unsubscribeChannel(channelName: String)
    fun unsubscribeEvent(eventName: String)
    @Throws(EchoException::class, JSONException::class)
    fun whisper(channel: String, event: String, data: BaseJSONModel)

}
