/*
 * A service request type that Moshi parses and that is parcelled by hand. writeToParcel writes id
 * and then name, and CREATOR reads them back in that same order, so the two must change together.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The type (category) of a service request.
 */
@JsonClass(generateAdapter = true)
data class Type(
    @Json(name = "id") var id: Int?,
    @Json(name = "name") var name: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps a null id through the parcel round trip.
        parcel.writeValue(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Type> {
        override fun createFromParcel(parcel: Parcel): Type {
            // A missing or non-Int value comes back as a null id.
            return Type(parcel.readValue(Int::class.java.classLoader) as? Int, parcel.readString())
        }

        override fun newArray(size: Int): Array<Type?> {
            return arrayOfNulls(size)
        }
    }
}
