/*
 * Holds three optional text labels that Moshi fills from snake_case JSON keys, and that Android
 * passes between components as a Parcel. The parcel constructor rebuilds an instance by reading
 * the strings in the same order that writeToParcel writes them, so the two must change together.
 * CREATOR is the companion object that Android calls to recreate instances from a parcel.
 */
package com.priletia.aspen.mobile.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppLabels(
    @Json(name = "management_team")
    val managementTeam: String? = null,
    @Json(name = "mobile_app_welcome_message")
    val mobileAppWelcomeMessage: String? = null,
    @Json(name = "amenities_text")
    val amenitiesText: String? = null
) : JsonModel(), Parcelable {

    override fun toJson(): String {
        TODO("Not yet implemented")
    }

    /**
     * Each readString returns the next string in the sequence written by writeToParcel, or null
     * where null was written, so absent labels stay null after the round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(managementTeam)
        parcel.writeString(mobileAppWelcomeMessage)
        parcel.writeString(amenitiesText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppLabels> {
        override fun createFromParcel(parcel: Parcel): AppLabels {
            return AppLabels(parcel)
        }

        override fun newArray(size: Int): Array<AppLabels?> {
            return arrayOfNulls(size)
        }
    }


}
