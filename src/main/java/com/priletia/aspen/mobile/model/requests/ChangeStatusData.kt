/*
 * Holds an id, status, service request comment and extended delay date, each nullable with a null
 * default, for JSON mapping.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeStatusData(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "status") var status: String? = null,
    @Json(name = "service_request_comment") var serviceRequestComment: String? = null,
    @Json(name = "extended_delay_date") var extendedDelayDate: String? = null
)
