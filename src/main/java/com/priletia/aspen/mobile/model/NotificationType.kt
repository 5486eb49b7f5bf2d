/*
 * Carries a notification type's id, name and channel; Moshi decodes it from JSON through
 * annotations, and Android components pass it as a Parcelable. writeToParcel and Creator share one
 * layout: a presence flag, the id if present, then name and channel.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationType(
    @Json(name = "id")
    val notificationId: Int?,
    @Json(name = "name")
    val notificationName: String?,
    @Json(name = "channel")
    val notificationChannel: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1/0 flag marks whether the id is present.
        notificationId?.let {
            // The let block returns Unit, not null, so the elvis branch runs only for a null id
            // and never writes a second flag.
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(notificationName)
        parcel.writeString(notificationChannel)

    }

    class Creator : Parcelable.Creator<NotificationType> {
        override fun createFromParcel(parcel: Parcel): NotificationType {
            // Arguments are evaluated left to right, so the flag, the id only when the flag is
            // nonzero, and the two strings are read in the order written.
            return NotificationType(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NotificationType?> {
            return arrayOfNulls(size)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationType> = Creator()
    }

}
