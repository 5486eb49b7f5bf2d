/*
 * Describes one user's membership in a conversation, including the last message they saw, their
 * member type and a status string, and carries it through a Parcel. The creator reads fields in
 * the exact order writeToParcel writes them, using a 1 or 0 flag before the optional int and enum.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ConversationMemberPivot(
    @SerializedName("conversation_id") val conversationId: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("last_message_seen_id") val lastMessageSeenId: Int?,
    val type: ConversationMemberType?,
    var status: String?,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ConversationMemberPivot> {
        override fun createFromParcel(parcel: Parcel): ConversationMemberPivot {
            return ConversationMemberPivot(
                parcel.readInt(),
                parcel.readInt(),

                parcel.let {
                    if (it.readInt() != 0) it.readInt() else null
                },

                parcel.let {
                    if (it.readInt() != 0) {
                        // The type travels as its constant name, so valueOf throws
                        // IllegalArgumentException if that name matches no constant.
                        ConversationMemberType.valueOf(it.readString()!!)
                    } else null
                },

                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<out ConversationMemberPivot?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(conversationId)
        parcel.writeInt(userId)

        lastMessageSeenId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        type?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        // status needs no flag because Parcel string writing preserves null.
        parcel.writeString(status)
    }
}
