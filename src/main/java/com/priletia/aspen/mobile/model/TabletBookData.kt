package com.priletia.aspen.mobile.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * The user a tablet booking is for, read from the payload of the card or tag shown at the tablet.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class TabletBookData(
    @Json(name = "user_id") val userId: Int?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "property_id") val propertyId: Int?,
    @Json(name = "company_global") val companyGlobal: Int?,
    @Json(name = "company_credits") val companyCredits: Int?
) : Parcelable
