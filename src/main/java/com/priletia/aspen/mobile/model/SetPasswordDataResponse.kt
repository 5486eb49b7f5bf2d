/*
 * Moshi reads a response that carries access_token and a user object into this class; the token
 * may be null.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetPasswordDataResponse(
    @field:Json(name = "access_token") var accessToken: String?,
    @field:Json(name = "user") var userData: UserData
)
