/*
 * Holds five optional color strings that are read from JSON keys such as primary_color and carried
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must use
 * the same field order, and the CREATOR companion rebuilds each instance through that constructor.
 * Any field may be null in both JSON and Parcel form.
 */
package com.priletia.aspen.mobile.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppColors(
    @Json(name = "primary_color") val primaryColor: String? = null,
    @Json(name = "secondary_color") val secondaryColor: String? = null,
    @Json(name = "warning_color") val warningColor: String? = null,
    @Json(name = "error_color") val errorColor: String? = null,
    @Json(name = "success_color") val successColor: String? = null
): JsonModel(), Parcelable {
    override fun toJson(): String {
        TODO("Not yet implemented")
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; swapping two reads
     * would silently swap those colors. A null written by writeString comes back as null, which
     * the nullable fields accept.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(primaryColor)
        parcel.writeString(secondaryColor)
        parcel.writeString(warningColor)
        parcel.writeString(errorColor)
        parcel.writeString(successColor)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Parcelable creator through a static field named CREATOR, so this
     * companion's name must stay CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<AppColors> {
        override fun createFromParcel(parcel: Parcel): AppColors {
            return AppColors(parcel)
        }

        /**
         * The slots stay null until the caller fills them, which is why the element type is
         * nullable.
         */
        override fun newArray(size: Int): Array<AppColors?> {
            return arrayOfNulls(size)
        }
    }
}
