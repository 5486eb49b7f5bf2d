/*
 * Carries one nullable booking id, read from the JSON field id by a Moshi adapter requested
 * through @JsonClass, and passed between components as a Parcelable.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The signed-in user's own booking of an amenity.
 */
@JsonClass(generateAdapter = true)
data class CurrentUserBooking(
    @Json(name = "id") var id: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue writes a type tag before the value, so a null id survives the trip and
        // readValue returns it as null.
        parcel.writeValue(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR appears to Java as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<CurrentUserBooking> {
        override fun createFromParcel(parcel: Parcel): CurrentUserBooking {
            return CurrentUserBooking(parcel.readValue(Int::class.java.classLoader) as? Int)
        }

        override fun newArray(size: Int): Array<CurrentUserBooking?> {
            return arrayOfNulls(size)
        }
    }
}
