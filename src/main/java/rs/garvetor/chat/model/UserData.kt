/*
 * Holds the tenant side of a conversation so it can be put in a Parcel. writeToParcel and CREATOR
 * write and read the same fields in the same order, with a presence flag before the optional
 * company.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The tenant side of a conversation.
 */
class UserData(
    val id: Int?,
    @SerializedName("full_name") val fullName: String?,
    val email: String?,
    val roles: List<User.Role>?,
    val company: Company?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserData> {
        /**
         * Mirrors writeToParcel. Roles come back from their labels only.
         */
        override fun createFromParcel(parcel: Parcel): UserData = UserData(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()?.map { User.Role(it) },
            if (parcel.readInt() != 0) Company.createFromParcel(parcel) else null
        )

        override fun newArray(size: Int): Array<out UserData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue keeps a null id apart from a real number.
        parcel.writeValue(id)
        parcel.writeString(fullName)
        parcel.writeString(email)
        parcel.writeStringList(roles?.map { it.label })
        // The 1 or 0 flag tells the reader whether a Company follows.
        company?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }
}
