package com.priletia.aspen.mobile.socket

import com.priletia.aspen.mobile.socket.echo.EventListener
import com.priletia.aspen.mobile.utils.MiscUtilities

// Wrapper for EventListener to help subscribe/unsubscribe appropriately
class Subscriber(
    var eventListener: EventListener<ChannelEvent>,
    var channelId: String? = null,
    var id: String = MiscUtilities.getRandomString()
)
