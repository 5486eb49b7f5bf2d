/*
 * Describes company fields to update, as nullable properties so only the chosen ones need be set.
 * It serializes itself to a JSON string through Moshi by overriding JsonModel.toJson.
 */
package com.priletia.aspen.mobile.model.requests

import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter= true)
data class UpdateCompanyData(
    // Basic Information
    @Json(name = "legal_name")
    var legalName: String? = null,
    @Json(name = "operating_name")
    var operatingName: String? = null,
    var industry: String? = null,
    var description: String? = null,
    @Json(name = "image_url")
    var imageUrl: String? = null,
    var website: String? = null,

    // Property Information
    @Json(name = "property_id")
    var propertyId: Int? = null,
    var units: String? = null,

    // Contact User
    @Json(name = "contact_id")
    var contactId: Int? = null,
    @Json(name = "contact_invite_email")
    var contactInviteEmail: String? = null,

    // Company Settings
    @Json(name = "hidden")
    var hidden: Int? = null,
    @Json(name = "credits")
    var credits: Int? = null,
    @Json(name = "credits_each_year")
    var creditsEachYear: Int? = null
) : JsonModel() {
    /**
     * A new Moshi instance is built on every call, so the adapter lookup repeats each time.
     */
    override fun toJson(): String {
        val moshi = Moshi.Builder().build()
        return moshi.adapter(UpdateCompanyData::class.java).toJson(this)
    }
}
