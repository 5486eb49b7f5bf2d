/*
 * Carries two optional integer ids and an optional comment text, each under a snake_case JSON key
 * and defaulting to null.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddCommentRequest(
    @Json(name = "maintenance_order_id")
    var maintenanceOrderId: Int? = null,
    @Json(name = "service_request_id")
    var serviceRequestId: Int? = null,
    @Json(name = "comment_text")
    var commentText: String? = null,
)
