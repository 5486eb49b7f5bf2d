/*
 * Holds one notification parsed from JSON and passes it between Android components as a
 * Parcelable. Moshi maps the snake_case keys onto the properties, while the Parcel constructor and
 * writeToParcel copy the same thirteen values in a fixed order. Three checks classify a
 * notification by exact match on its type text.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Ignore
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class Notification(
        @Json(name = "created_at") var notificationCreatedAt: String? = null,
        @Json(name = "id") var notificationId: String? = null,
        @Json(name = "read_at") var readAt: String? = null,
        @Json(name = "updated_at") var notificationUpdatedAt: String? = null,
        @Json(name = "title") var title: String? = null,
        @Json(name = "message") var message: String? = null,
        @Json(name = "type") var type: String? = null,
        @Json(name = "type_id") var typeId: String? = null,
        @Json(name = "details") var details: String? = null,
        @Ignore @Json(name = "sent_by") var sentBy: UserData? = null,
        @Json(name = "unread_count") var unreadCount: Int? = null,
        @Json(name = "url") var url: String? = null,
        @Json(name = "pdf_notification") var pdfNotification: Boolean = false
) : Parcelable {


    /**
     * Reads must follow writeToParcel's order exactly, because a Parcel holds no field names. A
     * new property has to go at the same position in both.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(UserData::class.java.classLoader),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(notificationCreatedAt)
        parcel.writeString(notificationId)
        parcel.writeString(readAt)
        parcel.writeString(notificationUpdatedAt)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(type)
        parcel.writeString(typeId)
        parcel.writeString(details)
        parcel.writeParcelable(sentBy, flags)
        // writeValue records a type tag, so a null count survives the round trip as null through
        // readValue and the as? Int cast.
        parcel.writeValue(unreadCount)
        parcel.writeString(url)
        // Stored as one byte, 1 or 0; any nonzero byte reads back as true.
        parcel.writeByte(if (pdfNotification) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    // check if it is a home notification

    fun isHomeNotification(): Boolean {
        // Kotlin's equals on a nullable String gives false when type is null. The match is exact
        // and case-sensitive.
        return type.equals("Home Notification")
    }

    // checked if it was a marked as read notification

    val isReadNotification: Boolean get() {
        return type.equals("Marked As Read")
    }

    fun isBookAmenityNotification(): Boolean {
        return type.equals("Book Amenity")
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field Android looks up when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel): Notification {
            return Notification(parcel)
        }

        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }

        /**
         * Every pair of adjacent double quotes not led by a backslash becomes null before parsing, so {"title":""} yields
         * a null title. The replacement is textual and applies anywhere in the input. A JSON
         * literal null returns null, and malformed JSON throws.
         */
        fun fromJson(json: String): Notification? {
      // Builds a new Moshi instance on every call.
      return Moshi.Builder().build().adapter<Notification?>(Notification::class.java)
        .fromJson(json.replace(Regex("(?<!\\\\)\"\""), "null")) }
    }
}
