/*
 * FileWaiver describes a waiver record that is read from JSON by Moshi and passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * exactly the same order, because a Parcel is read back strictly in sequence. Each nullable Int is
 * stored as a presence flag followed by its value. Each String is stored directly.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileWaiver(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "user_id") val userId: Int? = null,
    @Json(name = "file_id") val fileId: Int? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "file_url") val fileUrl: String? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A present value writes the flag 1 and then the value, so id = 5 becomes 1, 5. A null
        // writes only 0 and no value slot.
        id?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        userId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        fileId?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        // writeString accepts null, so the strings need no presence flag.
        parcel.writeString(type)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(fileUrl)
    }

    companion object CREATOR : Parcelable.Creator<FileWaiver> {
        /**
         * The reads mirror writeToParcel. Each Int first reads its flag and reads a second int
         * only when the flag is nonzero, which keeps the following fields aligned.
         */
        override fun createFromParcel(parcel: Parcel) = FileWaiver(
            parcel.readInt().let { if(it != 0) parcel.readInt() else null },
            parcel.readInt().let { if(it != 0) parcel.readInt() else null },
            parcel.readInt().let { if(it != 0) parcel.readInt() else null },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())
        override fun newArray(size: Int) = arrayOfNulls<FileWaiver>(size)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0
}
