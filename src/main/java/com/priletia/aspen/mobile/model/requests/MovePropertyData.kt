package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * units is the JSON text of the units that move with the property.
 */
@JsonClass(generateAdapter = true)
data class MovePropertyData(
    @Json(name = "switch_to_property_id") var switchToPropertyId: Int? = null,
    @Json(name = "units") var units: String? = null
)
