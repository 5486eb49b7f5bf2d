/*
 * Carries waiver signature details and a booking id as nullable properties, each mapped by @Json
 * to a snake_case key for Moshi.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so callers can fill in any subset.
 */
@JsonClass(generateAdapter= true)
data class SignWaiverRequest (
    @Json(name = "signature")
    var signature: String? = null,

    @Json(name = "initials")
    var initials: String? = null,

    @Json(name = "printed_name")
    var printedName: String? = null,

    @Json(name = "emergency_contact")
    var emergencyContact: String? = null,

    @Json(name = "relationship_to_member")
    var relationshipToMember: String? = null,

    @Json(name = "phone")
    var phone: String? = null,

    @Json(name = "booking_id")
    var bookingId: Int? = null
)
