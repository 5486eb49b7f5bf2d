package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The tenant side of a conversation.
 */
class UserData(
    val company: Company?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData =
            UserData(if (parcel.readInt() != 0) Company.createFromParcel(parcel) else null)

        override fun newArray(size: Int): Array<out UserData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        company?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }
}
