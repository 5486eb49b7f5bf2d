/*
 * A nullable permission record with id, description and label, mapped to JSON and also sent
 * through Android Parcels. writeToParcel and Creator.createFromParcel must handle the three values
 * in the same order and the same format.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResidentialSrPermission (
    @Json(name = "id")
    val id: Int?,
    @Json(name = "permission_description")
    val permissionDescription: String?,
    @Json(name = "label")
    val label: String?
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // presence flag followed by the value, only when id is set
        if (id != null) {
            writeInt(1)
            writeInt(id)
        } else {
            writeInt(0)
        }
        writeString(permissionDescription)
        writeString(label)
    }

    class Creator : Parcelable.Creator<ResidentialSrPermission> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            ResidentialSrPermission(
                    if (readInt() != 0) readInt() else null,
                    readString(),
                    readString()
            )
        }

        override fun newArray(size: Int): Array<ResidentialSrPermission?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResidentialSrPermission> = Creator()
    }
}
