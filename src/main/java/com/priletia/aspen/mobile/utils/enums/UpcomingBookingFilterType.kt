/*
 * Pairs booking filters with a nullable code and a label resource; All has null and MyBookings has
 * 0.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class UpcomingBookingFilterType(val value: Int?, val resId: Int) {
    All(null, R.string.all),
    MyBookings(0, R.string.my_bookings),
}
