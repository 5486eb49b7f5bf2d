/*
 * Lists the socket events the app listens for, each holding the event name passed to the socket,
 * and ties each one to the channel it arrives on.
 */
package com.priletia.aspen.mobile.socket

enum class EventType(val value: String) {
    /**
     * The doubled backslashes in the literal stand for single backslashes in the event name.
     */
    PrivateNotifications("Illuminate\\Notifications\\Events\\BroadcastNotificationCreated"),
    PrivateBooking("confirmed"),
    AmenityChanged("confirmed"),
    BookAmenity(".initiated"),
    ConfigurationChanged("changed"),
    ServiceRequestChanged("public-change"),
    ConversationUpdate(".status.changed"),
    ConversationMessageRead(".message.read"),
    MessageToUser(".message.sent"),
    ProxyCode("code")
    ;

    /**
     * The mapping is one to one, so each event type has its own channel kind; PrivateBooking and
     * AmenityChanged share the event name "confirmed" and differ only in the channel they are
     * heard on.
     */
    fun getChannelType(): ChannelType {
        return when(this) {
            PrivateNotifications -> ChannelType.UserPrivateNotifications
            PrivateBooking -> ChannelType.UserPrivateBooking
            AmenityChanged -> ChannelType.AmenityChanged
            BookAmenity -> ChannelType.BookAmenity
            ConfigurationChanged -> ChannelType.ConfigurationChanged
            ServiceRequestChanged -> ChannelType.ServiceRequestChanged
            ConversationUpdate -> ChannelType.ConversationUpdate
            ConversationMessageRead -> ChannelType.ConversationMessageRead
            MessageToUser -> ChannelType.MessageToUser
            ProxyCode -> ChannelType.ProxyCode
        }
    }
}
