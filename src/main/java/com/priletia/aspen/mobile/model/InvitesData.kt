/*
 * Invite record read from JSON by Moshi and passed between Android components as a Parcelable; its
 * name strings are computed again on each read.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class InvitesData(
    @Json(name = "id") val id: Int?,
    @Json(name = "user_id") val userId: Int?,
    @Json(name = "email") val email: String?,
    @Json(name = "code") val code: String?,
    @Json(name = "approved") val approved: Int?,
    @Json(name = "company_id") var companyId: Int?,
    @Json(name = "property_id") val propertyId: Int?,

    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,

) : Parcelable {
    /**
     * A missing name becomes empty and trim drops the spare space, so a first name "Ann" with no
     * last name gives "Ann".
     */
    val fullName : String
        get() = "${firstName ?: ""} ${lastName ?: ""}".trim()

    /**
     * "Ann" and "Lee" give "AL"; a null or empty name adds nothing.
     */
    val initials : String
        get() = "${firstName?.firstOrNull() ?: ""}${lastName?.firstOrNull() ?: ""}"
}
