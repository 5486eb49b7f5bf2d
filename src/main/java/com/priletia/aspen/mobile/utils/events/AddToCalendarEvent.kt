/*
 * Event object that carries an optional booking to add to a calendar.
 */
package com.priletia.aspen.mobile.utils.events

import com.priletia.aspen.mobile.model.BookingData

class AddToCalendarEvent(val bookingData: BookingData?)
