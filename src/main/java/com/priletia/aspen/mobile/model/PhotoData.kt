/*
 * Holds photo metadata read from JSON, with every property nullable and defaulting to null, and
 * lets it travel between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order and with the same encoding,
 * because a Parcel carries no field names. Changing one side without the other shifts every later
 * read.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoData(
        @Json(name = "id")
        var photoId: Int? = null,

        @Json(name = "file_url")
        var fileUrl: String? = null,

        @Json(name = "created_at")
        var createdAt: String? = null,

        @Json(name = "directory")
        var directory: String? = null,

        @Json(name = "filename")
        var filename: String? = null,

        @Json(name = "mime")
        var mime: String? = null,

        @Json(name = "name")
        var name: String? = null,

        @Json(name = "public")
        var public: Int? = null,

        @Json(name = "thumbnail")
        var thumbnail: String? = null,

        @Json(name = "updated_at")
        var updatedAt: String? = null,

        ): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable ints are written as a presence flag followed by the value.
        val photoId = this.photoId
        // For photoId 5 the parcel gets 1 and then 5; for null it gets only 0. The reader reads
        // the second int only after a nonzero flag.
        if (photoId != null) {
            parcel.writeInt(1)
            parcel.writeInt(photoId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(fileUrl)
        parcel.writeString(createdAt)
        parcel.writeString(directory)
        parcel.writeString(filename)
        parcel.writeString(mime)
        parcel.writeString(name)
        val public = this.public
        if (public != null) {
            parcel.writeInt(1)
            parcel.writeInt(public)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(thumbnail)
        parcel.writeString(updatedAt)

    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PhotoData> {
        override fun createFromParcel(parcel: Parcel): PhotoData {
            // The arguments are positional and follow the write order, so the two flag-prefixed
            // ints come first and eighth.
            return PhotoData(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString() )
        }

        override fun newArray(size: Int): Array<PhotoData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoData> = Creator()
    }
}
