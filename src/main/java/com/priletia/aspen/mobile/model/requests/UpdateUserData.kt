/*
 * Carries the fields a user-profile update request can send and turns them into a JSON string;
 * callers set only the properties they want to change, leaving the rest at their null defaults,
 * then call toJson.
 */
package com.priletia.aspen.mobile.model.requests

import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class UpdateUserData (

        @Json(name = "first_name")
        var firstName: String? = null,

        @Json(name = "last_name")
        var lastName: String? = null,

        @Json(name = "work_email")
        var workEmail: String? = null,

        @Json(name = "age_group_id")
        var ageGroupId: Int? = null,

        @Json(name = "gender_id")
        var genderId: Int? = null,

        @Json(name = "property_id")
        var propertyId: Int? = null,

        @Json(name = "bio")
        var bio: String? = null,

        @Json(name = "linkedin")
        var linkedInUrl: String? = null,

        var phone: String? = null,

        var hidden: Int? = null,

        var email: String? = null,

        var work_hours_start_monday: String? = null,

        var work_hours_end_monday: String? = null,

        var work_hours_start_tuesday: String? = null,

        var work_hours_end_tuesday: String? = null,

        var work_hours_start_wednesday: String? = null,

        var work_hours_end_wednesday: String? = null,

        var work_hours_start_thursday: String? = null,

        var work_hours_end_thursday: String? = null,

        var work_hours_start_friday: String? = null,

        var work_hours_end_friday: String? = null,

        var work_hours_start_saturday: String? = null,

        var work_hours_end_saturday: String? = null,

        var work_hours_start_sunday: String? = null,

        var work_hours_end_sunday: String? = null

) : JsonModel() {

    override fun toJson(): String {
        // Each call builds a new Moshi instance, which picks up the adapter generated for this
        // class.
        val jsonAdapter = Moshi.Builder().build().adapter(UpdateUserData::class.java)
        // Moshi leaves out null properties by default, so setting only bio yields {"bio":"..."}.
        return jsonAdapter.toJson(this)
    }
}
