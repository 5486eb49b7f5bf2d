/*
 * A single-method callback that receives one event payload of type T.
 */
package com.priletia.aspen.mobile.socket.echo

interface EventListener<T> {
    fun onNewEvent(newEvent: T)
}
