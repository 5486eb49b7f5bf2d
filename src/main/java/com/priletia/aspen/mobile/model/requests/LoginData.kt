/*
 * Login body with email and password, both null until set.
 */
package com.priletia.aspen.mobile.model.requests

import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
class LoginData : JsonModel() {
    @Json(name = "email")
    var email: String? = null
    @Json(name = "password")
    var password: String? = null
    /**
     * Builds a new Moshi on each call; its generated adapter writes email and password and leaves
     * null fields out.
     */
    override fun toJson(): String {
        return Moshi.Builder()
                .build()
                .adapter(LoginData::class.java)
                .toJson(this)
    }
}
