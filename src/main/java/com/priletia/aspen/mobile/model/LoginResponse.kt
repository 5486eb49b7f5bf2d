/*
 * Login reply holding an access token and user data, both nullable, mapped by Moshi.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    @field:Json(name = "access_token") var accessToken: String?,
    @field:Json(name = "user") var user: UserData?
)
