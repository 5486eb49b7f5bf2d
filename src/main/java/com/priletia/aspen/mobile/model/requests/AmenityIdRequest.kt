/*
 * Carries one optional integer id, serialized as amenity_id and defaulting to null.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AmenityIdRequest(@Json(name = "amenity_id")
                  var amenity_id: Int? = null)
