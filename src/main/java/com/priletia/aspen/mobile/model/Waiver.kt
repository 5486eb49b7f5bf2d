/*
 * Holds one waiver record as sent and received as JSON. Every property is nullable and defaults to
 * null, so a missing key stays null. Instances can be passed between Android components as
 * Parcelables.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * The generated adapter maps the JSON key "file" to fileWaiver. Every other key is the snake_case
 * form of its property.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class Waiver(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "booking") val booking: BookingData? = null,
    @Json(name = "amenity_id") val amenityId: Int? = null,
    @Json(name = "user_id") val userId: Int? = null,
    @Json(name = "date") val date: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "digital_waiver_id") val digitalWaiverId: Int? = null,
    @Json(name = "file_id") val fileId: Int? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "amenity") val amenity: AmenityData? = null,
    @Json(name = "file") val fileWaiver: FileWaiver? = null,
    @Json(name = "can_sign") val canSign: Boolean? = null
) : Parcelable
