/*
 * Holds one amenity availability slot, with the day and times kept as strings. Moshi reads it from
 * JSON, and Android passes it between components as a Parcelable. The parcel constructor rebuilds
 * an instance by reading the seven fields in the exact order that writeToParcel writes them. The
 * CREATOR companion hands each parcel to that constructor.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailabilityData(
    @Json(name = "amenity_id") var amenityId: Int?,
    @Json(name = "created_at") var createdAt: String? = null,
    @Json(name = "day_of_week") var dayOfWeek: String?,
    @Json(name = "end_time") var endTime: String?,
    @Json(name = "id") var id: Int? = null,
    @Json(name = "start_time") var startTime: String?,
    @Json(name = "updated_at") var updatedAt: String? = null
) : Parcelable {
    /**
     * The Ints go through readValue rather than readInt, so a null stored by writeValue comes back
     * as null. Reordering any read here without changing the matching write shifts every later
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(amenityId)
        parcel.writeString(createdAt)
        parcel.writeString(dayOfWeek)
        parcel.writeString(endTime)
        parcel.writeValue(id)
        parcel.writeString(startTime)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvailabilityData> {
        override fun createFromParcel(parcel: Parcel): AvailabilityData {
            return AvailabilityData(parcel)
        }

        override fun newArray(size: Int): Array<AvailabilityData?> {
            return arrayOfNulls(size)
        }
    }
}
