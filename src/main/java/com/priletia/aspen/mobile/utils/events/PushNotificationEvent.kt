/*
 * Event with no payload that signals only that a push notification occurred.
 */
package com.priletia.aspen.mobile.utils.events

class PushNotificationEvent
