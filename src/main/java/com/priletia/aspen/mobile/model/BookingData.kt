/*
 * Holds one amenity booking as decoded from JSON and lets it travel between Android components as
 * a Parcelable. Moshi fills the fields from the snake_case keys in the annotations. writeToParcel
 * flattens the fields in a fixed order, and Creator.createFromParcel rebuilds the object by
 * reading the same sequence back. Any field added, removed or reordered must change both methods
 * the same way.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a key that is absent from the JSON decodes to null. digitalWaiver
 * also defaults to null when the constructor is called without it.
 */
@JsonClass(generateAdapter = true)
data class BookingData(
    @Json(name = "amenity") var amenity: AmenityData?,
    @Json(name = "amenity_id") var amenityId: Int?,
    @Json(name = "created_at") var createdAt: String?,
    @Json(name = "created_by_user") var createdByUser: UserData?,
    @Json(name = "created_by_user_id") var createdByUserId: Int?,
    @Json(name = "credit_cost") var creditCost: Int?,
    @Json(name = "date") var date: String?,
    @Json(name = "end_time") var endTime: String?,
    @Json(name = "for_user") var forUser: UserData?,
    @Json(name = "id") var id: Int?,
    @Json(name = "special_requests") var specialRequests: String?,
    @Json(name = "start_time") var startTime: String?,
    @Json(name = "title") var title: String?,
    @Json(name = "updated_at") var updatedAt: String?,
    @Json(name = "user_id") var userId: Int?,
    @Json(name = "digital_waiver") val digitalWaiver: Waiver? = null
) : Parcelable {
    class Creator : Parcelable.Creator<BookingData> {
        /**
         * Each nullable Int or nested object starts with a presence flag, so the flag is read
         * first and the value only when it is non-zero. The arguments follow constructor order,
         * which matches the write order.
         */
        override fun createFromParcel(source: Parcel): BookingData {
            return BookingData(
                if (source.readInt() != 0) AmenityData.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                if (source.readInt() != 0) UserData.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) UserData.CREATOR.createFromParcel(source) else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readParcelable(Waiver::class.java.classLoader) else null
            )
        }

        override fun newArray(size: Int): Array<BookingData?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the Android framework
         * looks for it when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BookingData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: amenityId = 5 writes 1 then 5, while a null amenityId writes only 0. This keeps the
     * reader aligned on the next value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested AmenityData and UserData write only their own contents, with no class name, so
        // the reader must call the matching CREATOR directly.
        if (amenity != null) {
            parcel.writeInt(1)
            amenity!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (amenityId != null) {
            parcel.writeInt(1)
            parcel.writeInt(amenityId!!)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null and readString returns it, so strings need no separate presence
        // flag.
        parcel.writeString(createdAt)
        if (createdByUser != null) {
            parcel.writeInt(1)
            createdByUser!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (createdByUserId != null) {
            parcel.writeInt(1)
            parcel.writeInt(createdByUserId!!)
        } else {
            parcel.writeInt(0)
        }
        if (creditCost != null) {
            parcel.writeInt(1)
            parcel.writeInt(creditCost!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(date)
        parcel.writeString(endTime)
        if (forUser != null) {
            parcel.writeInt(1)
            forUser!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(specialRequests)
        parcel.writeString(startTime)
        parcel.writeString(title)
        parcel.writeString(updatedAt)
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeInt(userId!!)
        } else {
            parcel.writeInt(0)
        }
        if (digitalWaiver != null) {
            parcel.writeInt(1)
            // writeParcelable also records the class name, which readParcelable resolves through
            // Waiver's class loader.
            parcel.writeParcelable(digitalWaiver, 0)
        } else {
            parcel.writeInt(0)
        }
    }
}
