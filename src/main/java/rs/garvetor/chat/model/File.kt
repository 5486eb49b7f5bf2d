/*
 * Describes an attached file as deserialized by Gson, classifies it by MIME type and parcels it
 * together with its nested FileSource.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson maps JSON original_name to filename and JSON filename to generatedFileName, so the Kotlin
 * and JSON names cross over.
 */
class File(
        val id: Int,
        @SerializedName("original_name")
        val filename: String,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("filename")
        val generatedFileName: String,
        @SerializedName("file_url")
        val fileUrl: String? = null,
        val mime: String,
        val source: FileSource
) : Parcelable {
    val isImage: Boolean get() = mime.startsWith("image")
    /**
     * Also true for multipart/form-data, so such files are treated like PDFs.
     */
    val isPdf: Boolean get() = mime.startsWith("application/pdf") || mime.startsWith("multipart/form-data")
    val isSound: Boolean get() = mime.startsWith("audio")

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(filename)
        writeString(name)
        writeString(generatedFileName)
        writeString(fileUrl)
        writeString(mime)
        // The FileSource is written inline with no presence marker, so source must be non-null and
        // createFromParcel reads it back from this same position.
        source.writeToParcel(dest, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<File> = object : Parcelable.Creator<File> {
            override fun createFromParcel(source: Parcel): File = with(source) {
                // The !! reads throw if filename, generatedFileName or mime arrived as null.
                File(
                        id = readInt(),
                        filename = readString()!!,
                        name = readString(),
                        generatedFileName = readString()!!,
                        fileUrl = readString(),
                        mime = readString()!!,
                        source = FileSource.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<File?> = arrayOfNulls(size)
        }
    }
}
