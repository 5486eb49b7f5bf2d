/*
 * IndustryDataJsonAdapter reads and writes IndustryData as a JSON object with the keys id, name
 * and active. IndustryData declares no default values, so fromJson keeps no presence mask. It
 * calls the primary constructor directly, and any key absent from the JSON is passed as null.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class IndustryDataJsonAdapter(moshi: Moshi) : JsonAdapter<IndustryData>() {

    /**
     * The indices 0, 1 and 2 returned by selectName follow this order and must match the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "active")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String  {
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("IndustryData").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): IndustryData {
        var id: Int? = null
        var name: String? = null
        var active: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped with their values. A repeated key overwrites
            // the earlier value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> { id = nullableIntAdapter.fromJson(reader) }
                1 -> { name = nullableStringAdapter.fromJson(reader) }
                // active stays a raw Int. IndustryData.isActive is true only when it equals 1.
                2 -> { active = nullableIntAdapter.fromJson(reader) }
            }
        }

        reader.endObject()

        // Fields whose keys never appeared are still null at this point.
        return IndustryData(
            id,
            name,
            active
        )
    }

    /**
     * Null input throws. Use nullSafe() to allow null values.
     */
    override fun toJson(writer: JsonWriter, value: IndustryData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("active")
        nullableIntAdapter.toJson(writer, value.active)
        writer.endObject()
    }
}
