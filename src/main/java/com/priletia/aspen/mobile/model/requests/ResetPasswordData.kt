/*
 * Reset password body: email, new password, its confirmation and token, each under its JSON name
 * and null until set.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResetPasswordData {
    @Json(name = "email")
    var email: String? = null
    @Json(name = "password")
    var password: String? = null
    @Json(name = "password_confirmation")
    var passwordConfirmation: String? = null
    @Json(name = "token")
    var token: String? = null
}
