/*
 * Holds a client record of seventeen optional strings that is read from JSON and can be passed
 * between Android components in a Parcel. The @Json annotations map each property to a snake_case
 * JSON key, and the generated AppClientJsonAdapter reads and writes those keys. The Parcel
 * constructor and writeToParcel work as a pair: they read and write the seventeen values by
 * position, so both must keep the same order. Every property defaults to null, so JSON with
 * missing keys still builds an instance.
 */
package com.priletia.aspen.mobile.model.configuration

import android.os.Parcel
import android.os.Parcelable
import com.priletia.aspen.mobile.model.JsonModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use the code-generated AppClientJsonAdapter for this class
 * instead of a reflection-based one.
 */
@JsonClass(generateAdapter = true)
data class AppClient(

    @Json(name = "address_street")
    val addressStreet: String? = null,
    @Json(name = "address_number")
    val addressNumber: String? = null,
    @Json(name = "address_unit")
    val addressUnit: String? = null,
    @Json(name = "address_city")
    val addressCity: String? = null,
    @Json(name = "address_province")
    val addressProvince: String? = null,
    @Json(name = "address_postal_code")
    val address_postalCode: String? = null,
    @Json(name = "legal_name")
    val legalName: String? = null,
    @Json(name = "operating_name")
    val operatingName: String? = null,
    @Json(name = "phone")
    val phone: String? = null,
    @Json(name = "fax")
    val fax: String? = null,
    @Json(name = "web_address")
    val webAddress: String? = null,
    @Json(name = "about")
    val about: String? = null,
    @Json(name = "email")
    val email: String? = null,
    @Json(name = "campus_co_working")
    val campusCoWorking: String? = null,
    @Json(name = "careers")
    val careers: String? = null,
    @Json(name = "linkedin")
    val linkedin: String? = null,
    @Json(name = "instagram")
    val instagram: String? = null
) : JsonModel(), Parcelable {
    override fun toJson(): String {
        TODO("Not yet implemented")
    }

    /**
     * Rebuilds an instance by reading seventeen strings in constructor-parameter order; a null
     * written by writeString comes back as null. Adding a property means adding a read here and a
     * write in writeToParcel at the same position, or later values shift into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Writes in the same order that the Parcel constructor reads; flags are not used because every
     * value is a plain string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addressStreet)
        parcel.writeString(addressNumber)
        parcel.writeString(addressUnit)
        parcel.writeString(addressCity)
        parcel.writeString(addressProvince)
        parcel.writeString(address_postalCode)
        parcel.writeString(legalName)
        parcel.writeString(operatingName)
        parcel.writeString(phone)
        parcel.writeString(fax)
        parcel.writeString(webAddress)
        parcel.writeString(about)
        parcel.writeString(email)
        parcel.writeString(campusCoWorking)
        parcel.writeString(careers)
        parcel.writeString(linkedin)
        parcel.writeString(instagram)
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR when it unparcels this class; naming the
     * companion CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<AppClient> {
        override fun createFromParcel(parcel: Parcel): AppClient {
            return AppClient(parcel)
        }

        /**
         * Returns an empty array of the requested size, which the Parcel framework then fills.
         */
        override fun newArray(size: Int): Array<AppClient?> {
            return arrayOfNulls(size)
        }
    }
}
