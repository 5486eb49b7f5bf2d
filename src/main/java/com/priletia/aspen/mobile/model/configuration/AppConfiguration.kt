/*
 * Holds remote app configuration that is parsed from JSON with snake_case keys, and passes it
 * between Android components as a Parcelable. Every property is optional and defaults to null.
 * writeToParcel and the private Parcel constructor must handle the thirteen properties in the same
 * order: the six strings first, then the seven integers, each preceded by a presence flag. CREATOR
 * is what Android calls to rebuild an instance from that stream.
 */
package com.priletia.aspen.mobile.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfiguration(
        @Json(name = "ios_store")
        val iosStore: String? = null,
        @Json(name = "android_store")
        val androidStore: String? = null,
        @Json(name = "minimum_ios_version")
        val minimumIosVersion: String? = null,
        @Json(name = "minimum_android_version")
        val minimumAndroidVersion: String? = null,
        @Json(name = "application_name")
        val applicationName: String? = null,
        @Json(name = "mobile_application_name")
        val mobileApplicationName: String? = null,
        @Json(name = "version")
        val version: Int? = null,
        @Json(name = "tsa_automated")
        val tsaAutomated: Int? = null,
        @Json(name = "age_required")
        val ageRequired: Int? = null,
        @Json(name = "gender_required")
        val genderRequired: Int? = null,
        @Json(name = "book_any_property")
        val bookAnyProperty: Int? = null,
        @Json(name = "android_overlay_visible")
        val androidOverlayVisible : Int? = null,
        @Json(name = "nfc_active")
        val nfcActive : Int? = null
) : Parcelable {
    /**
     * True only when tsaAutomated is exactly 1; null, 0 or any other number such as 2 gives false.
     */
    val isTSAAutomated: Boolean
        get() = tsaAutomated == 1

    /**
     * Reads values in the exact order writeToParcel wrote them. For each integer the first readInt
     * is the presence flag: a flag of 0 yields null and reads nothing more, while a flag of 1 is
     * followed by a second readInt holding the number. Changing the order on one side only shifts
     * every later field onto the wrong property.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null,
            if (parcel.readInt() != 0) parcel.readInt() else null) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iosStore)
        parcel.writeString(androidStore)
        parcel.writeString(minimumIosVersion)
        parcel.writeString(minimumAndroidVersion)
        parcel.writeString(applicationName)
        parcel.writeString(mobileApplicationName)
        // Each nullable integer is written as a flag and then the value, so version 3 becomes the
        // ints 1 and 3, while null becomes the single int 0; the private constructor reads them
        // back the same way.
        if (version != null) {
            parcel.writeInt(1)
            parcel.writeInt(version)
        } else {
            parcel.writeInt(0)
        }
        if (tsaAutomated != null) {
            parcel.writeInt(1)
            parcel.writeInt(tsaAutomated)
        } else {
            parcel.writeInt(0)
        }
        if (ageRequired != null) {
            parcel.writeInt(1)
            parcel.writeInt(ageRequired)
        } else {
            parcel.writeInt(0)
        }
        if (genderRequired != null) {
            parcel.writeInt(1)
            parcel.writeInt(genderRequired!!)
        } else {
            parcel.writeInt(0)
        }
        if (bookAnyProperty != null) {
            parcel.writeInt(1)
            parcel.writeInt(bookAnyProperty!!)
        } else {
            parcel.writeInt(0)
        }
        if (androidOverlayVisible != null) {
            parcel.writeInt(1)
            parcel.writeInt(androidOverlayVisible!!)
        } else {
            parcel.writeInt(0)
        }
        if (nfcActive != null) {
            parcel.writeInt(1)
            parcel.writeInt(nfcActive!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppConfiguration> = object : Parcelable.Creator<AppConfiguration> {
            override fun createFromParcel(`in`: Parcel): AppConfiguration {
                return AppConfiguration(`in`)
            }

            override fun newArray(size: Int): Array<AppConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
