/*
 * Holds a video URL and two optional integer flags read from JSON by Moshi, and is Parcelable so
 * Android can pass it between components. Each nullable Int is written as a presence int, 1 or 0,
 * followed by the value only when it is present. The nested Creator reads that same sequence back,
 * so writes and reads must stay in matching order.
 */
package com.priletia.aspen.mobile.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppOther(
    @Json(name = "amenities_video_url")
    val amenitiesVideoUrl: String? = null,
    @Json(name = "waiver_added")
    val waiverAdded: Int? = null,
    @Json(name = "logo_management_visible")
    val logoManagementVisible: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amenitiesVideoUrl)
        if (waiverAdded != null) {
            parcel.writeInt(1) // non-null
            parcel.writeInt(waiverAdded)
        } else {
            parcel.writeInt(0) // null
        }
        if (logoManagementVisible != null) {
            parcel.writeInt(1) // non-null
            parcel.writeInt(logoManagementVisible)
        } else {
            parcel.writeInt(0) // null
        }
    }

    class Creator : Parcelable.Creator<AppOther> {
        override fun createFromParcel(parcel: Parcel): AppOther {
            // Named arguments are evaluated in the order written here. For example, a null
            // waiverAdded wrote only 0, so the next readInt is logoManagementVisible's presence
            // flag.
            return AppOther(
                amenitiesVideoUrl = parcel.readString(),
                waiverAdded = if (parcel.readInt() != 0) parcel.readInt() else null,
                logoManagementVisible = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<AppOther?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppOther> = Creator()
    }
}
