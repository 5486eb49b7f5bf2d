/*
 * Carries an amenity booking request as JSON: each property maps to a snake_case key, and every
 * field is nullable with a null default, so any key may be absent.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookAmenityRequest(
    @Json(name = "amenity_id") var amenityId: Int? = null,
    @Json(name = "start_time") var startTime: String? = null,
    @Json(name = "end_time") var endTime: String? = null,
    @Json(name = "date") var date: String? = null,
    @Json(name = "user_id") var userId: Int? = null,
    @Json(name = "signature") var signature: String? = null,
    @Json(name = "initials") var initials: String? = null,
    @Json(name = "printed_name") var printedName: String? = null
)
