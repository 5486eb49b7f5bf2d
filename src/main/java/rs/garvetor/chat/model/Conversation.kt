/*
 * Models a chat conversation that Gson builds from server JSON and that passes between Android
 * components as a Parcelable. Each nullable field is parcelled behind an int flag (1 present, 0
 * absent), and the parcel constructor must read fields in exactly the order writeToParcel writes
 * them. Helper methods find the chat partner or a given member, read the customer's status, report
 * whether either side has blocked the chat, and find the highest message id any member has seen.
 */
package rs.garvetor.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Conversation(
    val id: Int,
    val name: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") var updatedAt: String?,
    var members: List<User>? = listOf(),
    @SerializedName("last_message") var lastMesssage: Message?,
    @SerializedName("tenant") var tenant: UserData?,
    @SerializedName("company") var group: rs.garvetor.chat.model.Group?,
    @SerializedName("property") var property: ConversationProperty?,
    @SerializedName("property_id") var propertyId: Int?,
    @SerializedName("blocked_by_employee") var blockedByEmployee: Boolean?,
    @SerializedName("blocked_by_customer") var blockedByCustomer: Boolean?,
    @Transient var unreadCount: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Conversation> {
        override fun createFromParcel(parcel: Parcel): Conversation {
            return Conversation(parcel)
        }

        override fun newArray(size: Int): Array<out Conversation?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * name and createdAt are written as non-null strings, so their reads are unwrapped with !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),

        parcel.let {
            // Members arrive as a flag, a count, then each User in turn; a zero flag gives null
            // rather than an empty list.
            if (it.readInt() != 0) {
                val list = mutableListOf<User>()
                val size = it.readInt()

                for (i in 0 until size) {
                    list.add(User.createFromParcel(it))
                }

                list
            } else null
        },

        parcel.let {
            if (it.readInt() != 0) Message.createFromParcel(it) else null
        },

        parcel.let {
            if (it.readInt() != 0) UserData.createFromParcel(it) else null
        },

        parcel.let {
            if (it.readInt() != 0) rs.garvetor.chat.model.Group.CREATOR.createFromParcel(it) else null
        },
        parcel.let {
            if (it.readInt() != 0) ConversationProperty.CREATOR.createFromParcel(it) else null
        },
        parcel.let {
            if (it.readInt() != 0) it.readInt() else null
        },
        parcel.let {
            // Each Boolean is stored as a presence flag followed by 1 or 0, so null, false and
            // true stay distinct.
            if (it.readInt() != 0) it.readInt() != 0 else null
        },
        parcel.let {
            if (it.readInt() != 0) it.readInt() != 0 else null
        },
        parcel.readInt()
    )

    /**
     * Copies only the timestamp, members, last message and group; tenant, property, block flags
     * and unread count keep their values, and an object with a different id is left unchanged.
     */
    fun updateWith(other: Conversation) {
        if (this.id != other.id) return

        this.updatedAt = other.updatedAt
        this.members = other.members
        this.lastMesssage = other.lastMesssage
        this.group = other.group
    }

    /**
     * True for an object holding only a positive id with an empty name and an empty creation time.
     */
    fun isIdPlaceholder(): Boolean = id > 0 && createdAt.isEmpty() && name.isEmpty()

    /**
     * With a known id, returns the first member who is someone else, or null if none is; without
     * an id, returns the first member, which throws NoSuchElementException on an empty list.
     */
    fun getConversationPartner(myId: Int?): User? {
        return if (myId != null) {
            members?.firstOrNull { it.id != myId }
        } else {
            members?.first()
        }
    }

    fun getMember(userId: Int?): User? {
        // A null userId matches no member, so the result is null.
        return members?.firstOrNull { userId != null && it.id == userId }
    }

    fun getStatus(): ConversationStatus {
        // The status comes from the first member whose pivot marks them as a customer; lookup
        // receives null when no such member or status exists.
        val status = members?.firstOrNull { it.pivot?.type == ConversationMemberType.CUSTOMER }?.pivot?.status
        return ConversationStatus.lookup(status)
    }

    fun isBlocked(): Boolean {
        return (this.blockedByEmployee == true || this.blockedByCustomer == true)
    }

    /**
     * Takes the largest lastMessageSeenId over all members and skips nulls; for example seen ids
     * 12, null and 30 give 30, and no members give 0.
     */
    fun lastSeenMessageId(): Int {
        var lastConfirmedSeenId = 0

        members?.let {
            for (member in it) {
                member.pivot?.lastMessageSeenId?.let { lastSeenMessageId ->
                    if (lastSeenMessageId > lastConfirmedSeenId) {
                        lastConfirmedSeenId = lastSeenMessageId
                    }
                }
            }
        }

        return lastConfirmedSeenId
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)

        // Writes flag 1, the count and each user, or just flag 0 when members is null.
        members?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)

            it.forEach { user ->
                user.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)

        lastMesssage?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        tenant?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        group?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        property?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)

        propertyId?.let {
            parcel.writeInt(1)
            it.let { parcel.writeInt(it) }
        } ?: parcel.writeInt(0)

        blockedByEmployee?.let {
            parcel.writeInt(1)
            it.let { parcel.writeInt(if(it) 1 else 0) }
        } ?: parcel.writeInt(0)

        blockedByCustomer?.let {
            parcel.writeInt(1)
            it.let { parcel.writeInt(if(it) 1 else 0) }
        } ?: parcel.writeInt(0)

        parcel.writeInt(unreadCount)
    }
}
