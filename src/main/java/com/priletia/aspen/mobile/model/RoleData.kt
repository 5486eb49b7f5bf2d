/*
 * Holds a role's optional id, name and label, read from JSON keys of the same names and passed
 * between Android components as a Parcelable.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class RoleData(
    @param:Json(name = "id") val id: Int?,
    @param:Json(name = "name") val name: String?,
    @param:Json(name = "label") val label: String?
) : Parcelable
