/*
 * Holds one attachment record, mapped to JSON through Moshi annotations and passed between Android
 * components as a Parcel; writeToParcel and Creator.createFromParcel must handle the fields in
 * exactly the same order and encoding.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Attachment(
    @field:Json(name = "id")
    val id: Int? = null,
    @Json(name = "file_name")
    val fileName: String? = null,
    @Json(name = "equipment_id")
    val equipmentId: Int? = null,
    @Json(name = "file_id")
    val fileId: Int? = null,
    @Json(name = "created_at")
    val createdAt: String? = null,
    @Json(name = "updated_at")
    val updatedAt: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // A Parcel int cannot hold null, so each Int? is written as a flag then the value: id
            // = 7 gives 1 then 7, while a null id gives only 0.
            id?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // writeString accepts null, so String? fields need no flag.
            writeString(fileName)
            equipmentId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            fileId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(createdAt)
            writeString(updatedAt)
        }
    }

    class Creator : Parcelable.Creator<Attachment> {
        override fun createFromParcel(source: Parcel): Attachment {
            // Arguments are read in writeToParcel's order; for each Int? the flag is read first,
            // and the value only when the flag is nonzero.
            return Attachment(
                id = if (source.readInt() != 0) source.readInt() else null,
                fileName = source.readString(),
                equipmentId = if (source.readInt() != 0) source.readInt() else null,
                fileId = if (source.readInt() != 0) source.readInt() else null,
                createdAt = source.readString(),
                updatedAt = source.readString()
            )
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = Creator()
    }
}
