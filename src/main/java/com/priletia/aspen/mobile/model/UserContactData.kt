/*
 * A user contact with an id, names, a status and an e-mail, mapped to JSON keys and parcelable.
 * fullName joins the names for display, and isInvited checks the status against
 * UserStatus.Invited. Both read the mutable fields on every call, so they reflect later
 * assignments.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.priletia.aspen.mobile.utils.enums.UserStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserContactData(
    @Json(name = "id") var userContactId: Int? = null,
    @Json(name = "first_name") var userContactFirstName: String? = null,
    @Json(name = "last_name") var userContactLastName: String? = null,
    @Json(name = "status") var userContactStatus: String? = null,
    @Json(name = "email") var userContactEmail: String? = null
) : Parcelable {
    /**
     * Adds a space only when both name parts are present: "Ann" and "Lee" give "Ann Lee", only
     * "Lee" gives "Lee", an empty first name with "Lee" also gives "Lee", and two nulls give an
     * empty string.
     */
    val fullName : String
        get() {
            var result = userContactFirstName ?: ""
            userContactLastName?.let { lastName ->
                if (result.isNotEmpty()) {
                    result += " "
                }
                result += lastName
            }

            return result
        }

    /**
     * The check uses ==, so a null status gives false.
     */
    fun isInvited() = userContactStatus == UserStatus.Invited.value

    // The fourth value written is the status and the fifth is the e-mail.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        userContactEmail = parcel.readString()
    )

    /**
     * The order must match the constructor: id, first, last, status, email.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue rather than writeInt keeps a null id distinct from any number when it is read
        // back.
        parcel.writeValue(userContactId)
        parcel.writeString(userContactFirstName)
        parcel.writeString(userContactLastName)
        parcel.writeString(userContactStatus)
        parcel.writeString(userContactEmail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserContactData> {
        override fun createFromParcel(parcel: Parcel): UserContactData {
            return UserContactData(parcel)
        }

        override fun newArray(size: Int): Array<UserContactData?> {
            return arrayOfNulls(size)
        }
    }
}
