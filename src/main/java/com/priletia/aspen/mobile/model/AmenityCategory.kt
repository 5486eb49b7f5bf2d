/*
 * Models an amenity category that Moshi fills from the JSON keys id, name, amenity_category_icon
 * and is_event, and that can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the same four entries in the same order. The nullable Int and Boolean
 * each take an int presence flag followed by an int value, while the strings rely on Parcel's own
 * null handling.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AmenityCategory (
        @Json(name = "id") var amenityCategoryId: Int?,
        @Json(name = "name") var amenityCategoryName: String?,
        @Json(name = "amenity_category_icon") var amenityCategoryIcon: String?,
        @Json(name = "is_event") var isEvent: Boolean?) : Parcelable {

    // Nullable values are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null) {
    }

    /**
     * Example: with id 5 and isEvent null, this writes 1, 5, name, icon, 0. The constructor reads
     * the final 0 as absent and yields null without reading another int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val amenityCategoryId = this.amenityCategoryId
        if (amenityCategoryId != null) {
            parcel.writeInt(1)
            parcel.writeInt(amenityCategoryId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(amenityCategoryName)
        parcel.writeString(amenityCategoryIcon)
        val isEvent = this.isEvent
        if (isEvent != null) {
            parcel.writeInt(1)
            // The Boolean travels as an int, where 1 is true and 0 is false, and is read back by
            // comparing it with 0.
            parcel.writeInt(if (isEvent) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AmenityCategory> {
        override fun createFromParcel(parcel: Parcel): AmenityCategory {
            return AmenityCategory(parcel)
        }

        override fun newArray(size: Int): Array<AmenityCategory?> {
            return arrayOfNulls(size)
        }
    }

}
