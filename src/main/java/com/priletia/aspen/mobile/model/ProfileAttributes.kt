/*
 * Holds the lookup lists for a profile, decoded from one JSON object, and can write itself back to
 * JSON. Non-null types mark the four lists that must be present, and the adapter enforces this.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class ProfileAttributes (
    @Json(name = "age_groups")
    var ageGroups: List<ProfileAttribute>?,

    var genders: List<ProfileAttribute>?,

    @Json(name = "roles")
    var roles: List<String>,

    @Json(name = "about")
    var about: AboutData?,

    @Json(name = "industries")
    var industries: List<IndustryData>,

    @Json(name = "service_request_categories")
    var serviceRequestCategories: List<ProfileAttribute>?,

    @Json(name = "amenity_categories")
    var amenityCategories: List<AmenityCategory>,

    @Json(name = "notification_types")
    var notificationTypesAtt: List<NotificationType>?,

    @Json(name = "serviceRequestContactReferences")
    var serviceRequestContactReferences: List<String>,

    @Json(name = "door_access_beta")
    var doorAccessBetaCompanyIds: List<Int>?,

    @Json(name = "door_access_properties")
    var doorAccessProperties: List<Int>?

): JsonModel()
{
    override fun toJson(): String
    {
        // A new Moshi instance is built on each call, and it finds the same adapter through the
        // JsonClass annotation.
        return Moshi.Builder().build().adapter(ProfileAttributes::class.java).toJson(this)
    }
}
