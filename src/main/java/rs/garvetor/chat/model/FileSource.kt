/*
 * Holds a file's original and thumbnail references and is parcelled inline by File, including a
 * Group's logo.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable

class FileSource(val original: String, val thumbnail: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(original)
        writeString(thumbnail)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileSource> = object : Parcelable.Creator<FileSource> {
            override fun createFromParcel(source: Parcel): FileSource = with(source) {
                // Reads original then thumbnail, matching the write order; either being null
                // throws.
                FileSource(readString()!!, readString()!!)
            }

            override fun newArray(size: Int): Array<FileSource?> = arrayOfNulls(size)
        }
    }
}
