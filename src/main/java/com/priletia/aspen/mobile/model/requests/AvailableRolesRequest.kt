/*
 * Carries a required role string and an optional Boolean flag defaulting to null, each under a
 * snake_case JSON key.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableRolesRequest(@Json(name = "role")
                                 var role: String,
                                 @Json(name = "property_required")
                                 var propertyRequired: Boolean? = null)
