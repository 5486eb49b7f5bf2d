/*
 * Holds a company's id and operating name and carries them through a Parcel. A presence flag is
 * written before the optional id so that a null id survives the round trip, and Gson fills the
 * name from the operating_name key.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Company(
    var id: Int? = null,
    @SerializedName("operating_name") var operating_name: String? = null
): Parcelable {

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Company> {
        override fun createFromParcel(parcel: Parcel): Company = Company(parcel)

        override fun newArray(size: Int): Array<out Company?> = arrayOfNulls(size)
    }

    /**
     * Must read in the order writeToParcel writes: a flag, the id only when the flag is non-zero,
     * then the name.
     */
    constructor(parcel: Parcel) : this(
        parcel.let {
            if (it.readInt() != 0)
                it.readInt()
            else null
        },

        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        id?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        parcel.writeString(operating_name)
    }
}
