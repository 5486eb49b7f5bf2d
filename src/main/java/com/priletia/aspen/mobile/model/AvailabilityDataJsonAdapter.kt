/*
 * Converts AvailabilityData to and from JSON objects whose keys are the snake_case names in the
 * options table. Reading walks the object once and matches each key by its position in options to
 * one of seven locals. It builds the data class only after endObject. Writing emits all seven keys
 * in a fixed order. Two shared delegate adapters, one for nullable Int and one for nullable
 * String, handle every field value, so a JSON null in any field stays null.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AvailabilityDataJsonAdapter(moshi: Moshi) : JsonAdapter<AvailabilityData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "amenity_id", "created_at", "day_of_week", "end_time", "id", "start_time", "updated_at"
        )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "amenityId"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "createdAt")

    override fun toString() = "GeneratedJsonAdapter(${"AvailabilityData"})"

    override fun fromJson(reader: JsonReader): AvailabilityData? {
        var amenityId: Int? = null
        var createdAt: String? = null
        var dayOfWeek: String? = null
        var endTime: String? = null
        var id: Int? = null
        var startTime: String? = null
        var updatedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so "end_time" gives 3, or it returns
            // -1 for a key not in the table. A key that appears twice keeps the last value read.
            when (reader.selectName(options)) {
                0 -> amenityId = nullableIntAdapter.fromJson(reader)
                1 -> createdAt = nullableStringAdapter.fromJson(reader)
                2 -> dayOfWeek = nullableStringAdapter.fromJson(reader)
                3 -> endTime = nullableStringAdapter.fromJson(reader)
                4 -> id = nullableIntAdapter.fromJson(reader)
                5 -> startTime = nullableStringAdapter.fromJson(reader)
                6 -> updatedAt = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that is absent from the input leaves its field null, so no key is required for
        // decoding to succeed.
        return AvailabilityData(
            amenityId = amenityId,
            createdAt = createdAt,
            dayOfWeek = dayOfWeek,
            endTime = endTime,
            id = id,
            startTime = startTime,
            updatedAt = updatedAt
        )
    }

    override fun toJson(writer: JsonWriter, value: AvailabilityData?) {
        // Only a null top-level value is rejected here. Null fields inside the object are still
        // written as JSON null by the delegate adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amenity_id")
        nullableIntAdapter.toJson(writer, value.amenityId)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("day_of_week")
        nullableStringAdapter.toJson(writer, value.dayOfWeek)
        writer.name("end_time")
        nullableStringAdapter.toJson(writer, value.endTime)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("start_time")
        nullableStringAdapter.toJson(writer, value.startTime)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }
}
