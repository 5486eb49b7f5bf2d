/*
 * Converts NotificationType to and from a JSON object with the keys "id", "name" and "channel",
 * using Moshi. Both inner adapters come from the Moshi instance given to the constructor. fromJson
 * reads the keys in any order through the options table and skips keys it does not know. toJson
 * always writes all three keys.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotificationTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NotificationType>() {
    /**
     * The position of each key sets the index that selectName returns, so 0, 1 and 2 in fromJson
     * must match "id", "name" and "channel" in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "channel"
    )
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "notificationId")
    /**
     * One String adapter serves both the name and the channel fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "notificationName")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NotificationType").append(')')
    }

    /**
     * Each field starts as null, so a key missing from the JSON gives null, and a repeated key
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): NotificationType {
        var notificationId: Int? = null
        var notificationName: String? = null
        var notificationChannel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> notificationId = nullableIntAdapter.fromJson(reader)
                1 -> notificationName = nullableStringAdapter.fromJson(reader)
                2 -> notificationChannel = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue is needed after skipName so the reader also passes the unknown
                    // key's whole value, nested objects included, before the next hasNext check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NotificationType(
            notificationId = notificationId,
            notificationName = notificationName,
            notificationChannel = notificationChannel
        )
    }

    override fun toJson(writer: JsonWriter, value: NotificationType?) {
        // A top-level null is rejected here; only the fields may be null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written even when their values are null, in the order id, name, channel.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.notificationId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.notificationName)
        writer.name("channel")
        nullableStringAdapter.toJson(writer, value.notificationChannel)
        writer.endObject()
    }
}
