/*
 * Holds an assignee record decoded from JSON by a Moshi-generated adapter and lets it pass between
 * Android components as a Parcelable. JSON keys map to properties through their snake_case names.
 * writeToParcel and the Parcel constructor mirror each other field by field in declaration order.
 * Nullable numbers and the photo carry a 1 or 0 presence marker, and roles add a count before the
 * items. Any property change must be made at the same position on both the write side and the read
 * side.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a key that is absent or null in the JSON decodes to null instead
 * of failing.
 */
@JsonClass(generateAdapter = true)
data class AssigneeData(
    @Json(name = "age_group_id") val ageGroupId: Int?,
    @Json(name = "bio") val bio: String?,
    @Json(name = "company_id") val companyId: Int?,
    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "deleted_at") val deletedAt: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "email_verified_at") val emailVerifiedAt: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "gender_id") val genderId: Int?,
    @Json(name = "hidden") val hidden: Int?,
    @Json(name = "id") val id: Int?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "linkedin") val linkedin: String?,
    @Json(name = "notification_types") val notificationTypes: List<String>?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "phone_verification_code") val phoneVerificationCode: String?,
    @Json(name = "phone_verification_sent_at") val phoneVerificationSentAt: String?,
    @Json(name = "phone_verified_at") val phoneVerifiedAt: String?,
    @Json(name = "photo") val photo: PhotoData?,
    @Json(name = "photo_id") val photoId: Int?,
    @Json(name = "photo_url") val photoUrl: String?,
    @Json(name = "property_id") val propertyId: Int?,
    @Json(name = "roles") val roles: List<RoleData>?,
    @Json(name = "status") val status: String?,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "work_email") val workEmail: String?
) : Parcelable {
    /** First and last name joined by a space, trimmed */
    val fullName: String
        get() = buildString {
            // With firstName null and lastName "Lee", the builder holds " Lee", which trim reduces
            // to "Lee"; with both null the result is an empty string.
            append(firstName ?: "")
            append(' ')
            append(lastName ?: "")
        }.trim()

    // Reads values in exactly the order writeToParcel writes them, taking each presence marker
    // first and the value only when the marker is non-zero; dropping or reordering one read shifts
    // every later field.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) PhotoData.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        // Roles are written as a count followed by the items, without per-item markers
        if (parcel.readInt() != 0) {
            // This int is the role count written just after the marker, and it both sizes the list
            // and drives the loop.
            parcel.readInt().let { size ->
                ArrayList<RoleData>(size).apply {
                    // RoleData's class loader lets the parcel resolve the stored class name when
                    // it rebuilds each role.
                    repeat(size) { add(parcel.readParcelable(RoleData::class.java.classLoader)!!) }
                }
            }
        } else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    // The write order follows the constructor's argument order, which the Parcel constructor
    // relies on when reading the values back.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (ageGroupId != null) {
            parcel.writeInt(1)
            parcel.writeInt(ageGroupId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(bio)
        if (companyId != null) {
            parcel.writeInt(1)
            parcel.writeInt(companyId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(createdAt)
        parcel.writeString(deletedAt)
        parcel.writeString(email)
        parcel.writeString(emailVerifiedAt)
        parcel.writeString(firstName)
        if (genderId != null) {
            parcel.writeInt(1)
            parcel.writeInt(genderId)
        } else {
            parcel.writeInt(0)
        }
        if (hidden != null) {
            parcel.writeInt(1)
            parcel.writeInt(hidden)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(lastName)
        parcel.writeString(linkedin)
        // writeStringList stores null as a length of -1, and createStringArrayList turns that back
        // into null, so this list needs no separate marker.
        parcel.writeStringList(notificationTypes)
        parcel.writeString(phone)
        parcel.writeString(phoneVerificationCode)
        parcel.writeString(phoneVerificationSentAt)
        parcel.writeString(phoneVerifiedAt)
        if (photo != null) {
            parcel.writeInt(1)
            // The photo writes its fields inline without a class name, so the reader must call
            // PhotoData.CREATOR directly.
            photo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (photoId != null) {
            parcel.writeInt(1)
            parcel.writeInt(photoId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(photoUrl)
        if (propertyId != null) {
            parcel.writeInt(1)
            parcel.writeInt(propertyId)
        } else {
            parcel.writeInt(0)
        }
        if (roles != null) {
            parcel.writeInt(1)
            // The count goes before the items so the reader knows how many roles to read; an empty
            // list writes 1 then 0 and reads back as an empty list, not null.
            parcel.writeInt(roles.size)
            for (role in roles) {
                parcel.writeParcelable(role, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(status)
        parcel.writeString(updatedAt)
        parcel.writeString(workEmail)
    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds this object through the static CREATOR field to rebuild single instances and
    // arrays.
    companion object CREATOR : Parcelable.Creator<AssigneeData> {
        override fun createFromParcel(parcel: Parcel): AssigneeData {
            return AssigneeData(parcel)
        }

        /**
         * Every slot starts as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<AssigneeData?> {
            return arrayOfNulls(size)
        }
    }
}
