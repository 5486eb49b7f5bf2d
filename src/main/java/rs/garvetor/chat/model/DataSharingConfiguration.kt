/*
 * Holds one user's data sharing settings in a conversation as eight integers and passes them as a
 * Parcelable; the parcel carries no field names, so order alone ties writing to reading.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable

data class DataSharingConfiguration(
        val conversation_id: Int, val user_id: Int, val last_message_seen_id: Int,
        val data_sharing_configured: Int, val name: Int, val email: Int,
        val phone: Int, val address: Int
) : Parcelable {
    /**
     * Any positive value counts as configured; zero and negatives do not.
     */
    fun isConfigured(): Boolean {
        return data_sharing_configured > 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(conversation_id)
        writeInt(user_id)
        writeInt(last_message_seen_id)
        writeInt(data_sharing_configured)
        writeInt(name)
        writeInt(email)
        writeInt(phone)
        writeInt(address)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataSharingConfiguration> = object : Parcelable.Creator<DataSharingConfiguration> {
            override fun createFromParcel(source: Parcel): DataSharingConfiguration = with(source) {
                // Positional arguments follow the constructor's declaration order, which matches
                // the write order in writeToParcel; reordering either side silently swaps values.
                DataSharingConfiguration(
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt()
                )
            }

            override fun newArray(size: Int): Array<DataSharingConfiguration?> = arrayOfNulls(size)
        }
    }
}
