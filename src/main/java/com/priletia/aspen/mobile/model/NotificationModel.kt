/*
 * Holds a notification payload that Android components can pass as a Parcelable and that can be
 * built from JSON or a string map. The parcel methods write and read the eight properties in one
 * fixed order. fromMap feeds fromJson, which decodes through Moshi and returns null on any
 * failure.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import org.json.JSONObject

@JsonClass(generateAdapter = true)
class NotificationModel() : Parcelable {

    @Json(name = "type")
    var type: String? = null

    @Json(name = "title")
    var title: String? = null

    @Json(name = "message")
    var message: String? = null

    @Json(name = "entity_id")
    var entityId: Int? = null

    @Json(name = "badge")
    var badge: Int? = null

    @Json(name = "conversation_id")
    var conversationId: Int? = null

    @Json(name = "author_name")
    var authorName: String? = null

    @Json(name = "message_text")
    var messageText: String? = null

    /**
     * Reads must follow writeToParcel's order; the Int? values go through writeValue, so a null
     * comes back as null via the safe cast.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        title = parcel.readString()
        message = parcel.readString()
        entityId = parcel.readValue(Int::class.java.classLoader) as? Int
        badge = parcel.readValue(Int::class.java.classLoader) as? Int
        conversationId = parcel.readValue(Int::class.java.classLoader) as? Int
        authorName = parcel.readString()
        messageText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeValue(entityId)
        parcel.writeValue(badge)
        parcel.writeValue(conversationId)
        parcel.writeString(authorName)
        parcel.writeString(messageText)
    }

    /**
     * type is nullable, so this uses String?.equals, which is false when type is null.
     */
    fun isHomeNotification(string: String) = type.equals(string)
    fun isGymWaiverNotification() = type.equals("Gym Waiver Reminder")

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field Android uses to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<NotificationModel> {
        override fun createFromParcel(parcel: Parcel): NotificationModel {
            return NotificationModel(parcel)
        }

        override fun newArray(size: Int): Array<NotificationModel?> {
            return arrayOfNulls(size)
        }

        fun fromMap(map: Map<String, String>): NotificationModel? {
            // Every value becomes a JSON string, e.g. {"badge":"3"}; Moshi's int reading parses
            // such numeric strings.
            val json = JSONObject(map).toString()
            return fromJson(json)
        }

        fun fromJson(json: String): NotificationModel? {
            // Empty string values are turned into nulls before parsing.
            val fixed = json.replace(Regex("(?<!\\\\)\"\""), "null")
            // A new Moshi is built on each call, and it finds the adapter through the @JsonClass
            // annotation.
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(NotificationModel::class.java)
            return try {
                adapter.fromJson(fixed)
            } catch (e: Exception) {
                null
            }
        }
    }
}
