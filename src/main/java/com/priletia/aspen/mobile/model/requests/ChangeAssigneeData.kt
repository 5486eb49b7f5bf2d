/*
 * Holds an id and the assignee_id value, kept as a String in status.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeAssigneeData(
    @Json(name = "id") var id: Int? = null,
    @Json(name = "assignee_id") var status: String? = null
)
