package com.priletia.aspen.mobile.model

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * A role of the user with the permissions it grants; permission names match
 * UserPermissionType.value.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class UserRole(
    @Json(name = "name") val name: String?,
    @Json(name = "permissions") val permissions: List<Permission>?
) : Parcelable {
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Permission(@Json(name = "name") val name: String?) : Parcelable
}
