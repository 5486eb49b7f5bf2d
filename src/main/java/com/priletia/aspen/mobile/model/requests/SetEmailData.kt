/*
 * Request body that holds an email and its confirmation, named email and email_confirmation in
 * JSON; both start as null, and toJson serializes the object with a Moshi instance built fresh on
 * each call.
 */
package com.priletia.aspen.mobile.model.requests

import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
class SetEmailData: JsonModel() {
    @Json(name = "email")
    var email: String? = null
    @Json(name = "email_confirmation")
    var emailConfirmation: String? = null
    override fun toJson(): String {
        return Moshi.Builder()
                .build()
                .adapter(SetEmailData::class.java)
                .toJson(this)
    }
}
