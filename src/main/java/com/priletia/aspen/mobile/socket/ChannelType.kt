/*
 * Maps each subscription kind to a channel name prefix and builds the full channel name to listen
 * on.
 */
package com.priletia.aspen.mobile.socket

enum class ChannelType(val value: String) {
    UserPrivateNotifications("notifications"),
    UserPrivateBooking("booking"),
    AmenityChanged("amenity_booked"),
    BookAmenity("amenity"),
    ConfigurationChanged("configuration-changed"),
    ServiceRequestChanged("service-requests"),
    ConversationUpdate("conversation-update"),
    ConversationMessageRead("conversation-message-read"),
    MessageToUser("message-to-user"),
    ProxyCode("proxy-code")
    ;

    /**
     * Two kinds use the bare prefix, ProxyCode appends the user id and the rest append id; for
     * example BookAmenity with id "12" gives "amenity.12", and ProxyCode with a null userId gives
     * "proxy-code.null".
     */
    fun getValue(id: String, userId: Int?): String = when(this.value) {
            // Events that don't require different channel id
            "configuration-changed", "service-requests" -> value
            "proxy-code" -> value + "." + userId
            else -> value + "." + id
        }
}
