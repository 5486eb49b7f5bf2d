/*
 * Holds a comment record that a Moshi-generated adapter reads from JSON using the @Json key names,
 * and that passes between Android components as a Parcelable. Strings are written as they are.
 * Each nullable Int and the user are written as a 1 or 0 presence flag, followed by the value only
 * when it is present. Creator reads the fields back in exactly the same order.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentData(
    @Json(name = "comment_text")
    val commentText: String?,
    @Json(name = "created_at")
    val createdAt: String?,
    @Json(name = "deleted_at")
    val deletedAt: String?,
    @Json(name = "id")
    val id: Int?,
    @Json(name = "service_request_id")
    val serviceRequestId: Int?,
    @Json(name = "updated_at")
    val updatedAt: String?,
    @Json(name = "user")
    var user: UserData?,
    @Json(name = "user_id")
    val userId: Int?,
    @Json(name = "bot_comment")
    val botComment: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(commentText)
        parcel.writeString(createdAt)
        parcel.writeString(deletedAt)
        // For example, an id of 42 writes the ints 1 then 42, while a null id writes a single 0.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }

        if (serviceRequestId != null) {
            parcel.writeInt(1)
            parcel.writeInt(serviceRequestId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(updatedAt)

        // Because user is a var, Kotlin cannot smart-cast it after the null check, hence the !!
        // below.
        if (user != null) {
            parcel.writeInt(1)
            // The user's fields are written inline without a class name and are read back with
            // UserData.CREATOR.
            user!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeInt(userId)
        } else {
            parcel.writeInt(0)
        }

        if (botComment != null) {
            parcel.writeInt(1)
            parcel.writeInt(botComment)
        } else {
            parcel.writeInt(0)
        }

    }

    class Creator : Parcelable.Creator<CommentData> {
        override fun createFromParcel(parcel: Parcel): CommentData {
            // Arguments are evaluated left to right, so each presence flag is read before the
            // value it guards, which matches the write order.
            return CommentData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString(),
                if (parcel.readInt() != 0) {
                    UserData.CREATOR.createFromParcel(parcel)

                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<CommentData?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<CommentData> = Creator()

    }

}
