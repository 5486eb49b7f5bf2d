package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sent when logging out
 */
@JsonClass(generateAdapter = true)
data class LogoutData (

    @Json(name = "password")
    var password: String? = null

)
