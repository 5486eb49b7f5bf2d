/*
 * Carries the overdue and pending counts from the JSON keys overdue_count and pending_count;
 * either may be null.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PendingAndOverdueResponse(
    @Json(name = "overdue_count")
    var overdueCount: Int?,
    @Json(name = "pending_count")
    var pendingCount: Int?,
)
