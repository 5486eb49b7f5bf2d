/*
 * Models a conversation member or message author that can be passed in a Parcel. writeToParcel and
 * CREATOR use one field order, and a presence flag comes before the optional pivot.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A conversation member or message author. pivot is set only on conversation members.
 */
class User(
    val id: Int,
    @SerializedName("full_name") val fullName: String?,
    @SerializedName("photo_url") val photoUrl: String?,
    val roles: List<Role>?,
    val pivot: ConversationMemberPivot?
) : Parcelable {

    /**
     * Only the label is kept, so a role's other JSON fields are dropped.
     */
    class Role(val label: String?)

    companion object CREATOR : Parcelable.Creator<User> {
        /**
         * Reads the fields in the order writeToParcel wrote them. The role labels come back as a
         * string list and are wrapped again as Role objects.
         */
        override fun createFromParcel(parcel: Parcel): User = User(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()?.map { Role(it) },
            if (parcel.readInt() != 0) ConversationMemberPivot.createFromParcel(parcel) else null
        )

        override fun newArray(size: Int): Array<out User?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(fullName)
        parcel.writeString(photoUrl)
        // A null roles list is written as a null list, so it reads back as null and not as an
        // empty list.
        parcel.writeStringList(roles?.map { it.label })

        // Writes 1 followed by the pivot, or just 0 when there is no pivot.
        pivot?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }
}
