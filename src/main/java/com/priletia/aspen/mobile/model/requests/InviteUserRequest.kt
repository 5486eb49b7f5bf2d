package com.priletia.aspen.mobile.model.requests

import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

/**
 * Sent when inviting a user
 *
 * @param propertyId Int?
 *   Property identifier
 * @param email String?
 *   Email address of user to invite
 * @param role String?
 *   Role of invitation
 */
@JsonClass(generateAdapter = true)
data class InviteUserRequest (

    @Json(name = "property_id")
    var propertyId: Int? = null,

    @Json(name = "email")
    var email: String? = null,

    @Json(name = "role")
    var role: String? = null

) : JsonModel() {
    override fun toJson() : String {
        return Moshi.Builder().build().adapter(InviteUserRequest::class.java).toJson(this)
    }

}
