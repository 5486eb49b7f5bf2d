/*
 * Represents a group with an optional logo and timestamps, filled by Gson and passed as a
 * Parcelable; the logo sits behind a presence marker so the reader knows whether a File follows.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * JSON street is deserialized into description.
 */
class Group(
        val id: Int,
        val name: String?,

        @SerializedName("street")
        val description: String?,

        val logo: File?,

        @SerializedName("created_at")
        val createdAt: String?,

        @SerializedName("updated_at")
        val updatedAt: String?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        writeString(description)
        // Writes 1 then the File when a logo exists, otherwise just 0; createFromParcel checks
        // this marker before calling File.CREATOR.
        logo?.let {
            writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: run {
            writeInt(0)
        }
        writeString(createdAt)
        writeString(updatedAt)
    }

    override fun describeContents() = 0

    /**
     * Yields the logo's thumbnail, or null when there is no logo.
     */
    fun logoOrGravatar(): String? = logo?.source?.thumbnail

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> = object : Parcelable.Creator<Group> {
            override fun createFromParcel(source: Parcel): Group = with(source) {
                Group(
                        id = readInt(),
                        name = readString(),
                        description = readString(),
                        logo = if (readInt() != 0) {
                            File.CREATOR.createFromParcel(this)
                        } else {
                            null
                        },
                        createdAt = readString(),
                        updatedAt = readString()
                )
            }

            override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
        }
    }
}
