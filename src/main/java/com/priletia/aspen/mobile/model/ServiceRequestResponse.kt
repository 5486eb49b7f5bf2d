/*
 * Models one service request decoded by Moshi from snake_case JSON keys, and lets it be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the fields in exactly the same order, because Parcel reads are positional and carry no field
 * names. Nullable ints and nested objects are written behind an int presence flag, while strings
 * rely on Parcel's own null handling. The fields comments, status, assignee, floor and unit are
 * var, so callers can change them after decoding, and those changes are what gets parcelled.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.priletia.aspen.mobile.utils.enums.ServiceRequestStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi's codegen builds the adapter from the primary constructor, so
 * the Parcel constructor below plays no part in JSON decoding.
 */
@JsonClass(generateAdapter = true)
data class ServiceRequestResponse(
    @Json(name = "assigned_at") val assignedAt: String?,
    @Json(name = "assignee_id") val assigneeId: Int?,
    @Json(name = "comments") var comments: List<CommentData>?,
    @Json(name = "completed_at") val completedAt: String?,
    @Json(name = "completed_by_id") val completedById: String?,
    @Json(name = "confirmation_contact_info") val confirmationContactInfo : String?,
    @Json(name = "contact_preference") val contactPreference: String?,
    @Json(name = "created_at") val createdAt: String?,
    @Json(name = "deleted_at") val deletedAt: String?,
    @Json(name = "details") val details: String?,
    @Json(name = "extended_delay_at") val extendedDelayAt: String?,
    @Json(name = "floor_id") val floorId: String?,
    @Json(name = "id") val id: Int,
    @Json(name = "in_progress_at") val inProgressAt: String?,
    @Json(name = "last_status_update") val lastStatusUpdate: String?,
    @Json(name = "overdue") val overdue: Int?,
    @Json(name = "photo") val photo: PhotoData?,
    @Json(name = "property") val property: Property?,
    @Json(name = "property_id") val propertyId: Int?,
    @Json(name = "repeat_service_request")  val repeated: Int?,
    @Json(name = "residential_sr_permission") val residentialSrPermission: ResidentialSrPermission?,
    @Json(name = "residential_permission_id") val residentialPermissionId : Int?,
    @Json(name = "status") var status: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "tracking_number") val trackingNumber: String?,
    @Json(name = "type") val type: Type?,
    @Json(name = "type_id") val typeId: Int?,
    @Json(name = "unit_id") val unitId: String?,
    @Json(name = "updated_at") val updatedAt: String?,
    @Json(name = "user_id") val userId: Int?,

    @Json(name = "user") val userData: UserData?,
    @Json(name = "assignee") var assignee: AssigneeData?,

    @Json(name = "floor") var floor: Int?,
    @Json(name = "unit") var unit: String?

)  : Parcelable{

    // Compares the raw status string with the value of three ServiceRequestStatus entries:
    // OverduePending, OverdueAssigned and Pending. A null or unrecognised status yields false.
    fun isStatusOverdueOrPending(): Boolean {
        return  (status == ServiceRequestStatus.OverduePending.value) || (status == ServiceRequestStatus.OverdueAssigned.value) || (status == ServiceRequestStatus.Pending.value)
    }

    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt().let { size -> ArrayList<CommentData>(size).apply { repeat(size) { add(CommentData.CREATOR.createFromParcel(parcel)) } } } },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { PhotoData.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { Property.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { ResidentialSrPermission.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { Type.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { UserData.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { AssigneeData.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString()
    ) {
    }

    // Each nullable int is written as a flag followed by the value. For example, assigneeId = 42
    // writes 1 then 42, and the reader's takeIf keeps the flag and reads 42. A null writes only 0,
    // so the reader skips the value read and the next field stays aligned.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assignedAt)
        if (assigneeId != null) {
            parcel.writeInt(1)
            parcel.writeInt(assigneeId)
        } else {
            parcel.writeInt(0)
        }
        // The list is written as a flag, then the size, then each CommentData in order. The reader
        // rebuilds an ArrayList of that size through CommentData.CREATOR. An empty list writes 1
        // then 0 and comes back as an empty list rather than null.
        if (comments != null) {
            parcel.writeInt(1)
            // The !! operators are needed because comments is a mutable property, and Kotlin
            // cannot smart-cast a var after the null check.
            parcel.writeInt(comments!!.size)
            comments!!.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(completedAt)
        parcel.writeString(completedById)
        parcel.writeString(confirmationContactInfo)
        parcel.writeString(contactPreference)
        parcel.writeString(createdAt)
        parcel.writeString(deletedAt)
        parcel.writeString(details)
        parcel.writeString(extendedDelayAt)
        parcel.writeString(floorId)
        // id is non-nullable, so it is written bare with no flag, matching the plain readInt at
        // the same position in the reader.
        parcel.writeInt(id)
        parcel.writeString(inProgressAt)
        parcel.writeString(lastStatusUpdate)
        if (overdue != null) {
            parcel.writeInt(1)
            parcel.writeInt(overdue)
        } else {
            parcel.writeInt(0)
        }
        // Each nested object writes itself after its flag and is restored through its own CREATOR.
        // Its writeToParcel and createFromParcel must therefore agree with each other for this
        // stream to stay aligned.
        if (photo != null) {
            parcel.writeInt(1)
            photo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (property != null) {
            parcel.writeInt(1)
            property.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (propertyId != null) {
            parcel.writeInt(1)
            parcel.writeInt(propertyId)
        } else {
            parcel.writeInt(0)
        }
        if (repeated != null) {
            parcel.writeInt(1)
            parcel.writeInt(repeated)
        } else {
            parcel.writeInt(0)
        }
        if (residentialSrPermission != null) {
            parcel.writeInt(1)
            residentialSrPermission.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (residentialPermissionId != null) {
            parcel.writeInt(1)
            parcel.writeInt(residentialPermissionId)
        } else {
            parcel.writeInt(0)
        }
        // Strings go through writeString, which can carry null, so they need no presence flag.
        parcel.writeString(status)
        parcel.writeString(title)
        parcel.writeString(trackingNumber)
        if (type != null) {
            parcel.writeInt(1)
            type.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (typeId != null) {
            parcel.writeInt(1)
            parcel.writeInt(typeId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(unitId)
        parcel.writeString(updatedAt)
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeInt(userId)
        } else {
            parcel.writeInt(0)
        }
        if (userData != null) {
            parcel.writeInt(1)
            userData.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // assignee and floor are var properties, so they use !! after the null check. unit, the
        // other trailing var, is a string and needs no flag.
        if (assignee != null) {
            parcel.writeInt(1)
            assignee!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (floor != null) {
            parcel.writeInt(1)
            parcel.writeInt(floor!!)
        } else {
            parcel.writeInt(0)
        }
        // unit is the last field written and read. A new field must be added at the same position
        // in both writeToParcel and the Parcel constructor.
        parcel.writeString(unit)
    }

    // Returns 0 because none of the fields hold file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds a Parcelable's creator through a static field named CREATOR. A companion
    // object with that name provides it.
    companion object CREATOR : Parcelable.Creator<ServiceRequestResponse> {
        override fun createFromParcel(parcel: Parcel): ServiceRequestResponse {
            return ServiceRequestResponse(parcel)
        }

        /**
         * Returns an array of nulls for the Parcel framework to fill when it reads typed arrays of
         * this class.
         */
        override fun newArray(size: Int): Array<ServiceRequestResponse?> {
            return arrayOfNulls(size)
        }
    }
}
