/*
 * A named link, name and url, that Moshi reads from JSON; either may be null.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantResource(
    @Json(name = "name") var name: String?,
    @Json(name = "url") var url: String?
)
