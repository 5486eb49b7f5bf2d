/*
 * Pairs a received socket payload with the event type that delivered it.
 */
package com.priletia.aspen.mobile.socket

class ChannelEvent (var eventType: EventType, var payload: Any)
