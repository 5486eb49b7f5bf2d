package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonClass

/**
 * Times are "HH:mm". position is the slot's index in the shown list, set by the list itself.
 */
@JsonClass(generateAdapter = true)
data class TimeSlotData(
    val start_time: String,
    val end_time: String,
    val available: Boolean
) {
    @Transient
    var position: Int = 0
}
