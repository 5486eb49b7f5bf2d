/*
 * Carries a chosen item's id, name and a few optional strings between Android components as a
 * Parcelable. Only the five String properties cross a parcel, so companyProperties, properties and
 * propertyPhotoUrl come back null after a round trip.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable

data class ChooseParam(val id:String?, val name:String?, var extraData: String? = null,
                       val companyName:String? = null,
                       val email:String? = null,
                       var companyProperties: List<Property>? = null,
                       var properties: List<Property>? = null,
                       var propertyPhotoUrl: String? = null): Parcelable {

    /**
     * Reads the strings in the same order writeToParcel writes them, since a parcel carries no
     * field names.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(), parcel.readString(), null, null, null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(extraData)
        parcel.writeString(companyName)
        parcel.writeString(email)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so that the companion instance becomes the static CREATOR field that
     * Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<ChooseParam> {
        override fun createFromParcel(parcel: Parcel): ChooseParam {
            return ChooseParam(parcel)
        }

        override fun newArray(size: Int): Array<ChooseParam?> {
            return arrayOfNulls(size)
        }
    }
}
