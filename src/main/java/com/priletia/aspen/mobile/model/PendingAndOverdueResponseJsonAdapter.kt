/*
 * Reads and writes PendingAndOverdueResponse as a JSON object with overdue_count and
 * pending_count, both handled by one nullable Int adapter. Unknown keys are skipped, and the
 * result is built directly from the two values, with no default mask.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PendingAndOverdueResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PendingAndOverdueResponse>()
        {
    /**
     * Index 0 is overdue_count and index 1 is pending_count, matching the cases in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("overdue_count",
            "pending_count")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "overdueCount")

    /**
     * Both counts start as null, so a missing key and a key set to JSON null give the same result;
     * a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): PendingAndOverdueResponse {
        var overdueCount: Int? = null
        var pendingCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> overdueCount = nullableIntAdapter.fromJson(reader)
                1 -> pendingCount = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PendingAndOverdueResponse(
                overdueCount = overdueCount,
                pendingCount = pendingCount
        )
    }

    /**
     * Both keys are always written in the same order, and a null count is passed to the adapter as
     * null.
     */
    override fun toJson(writer: JsonWriter, value: PendingAndOverdueResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("overdue_count")
        nullableIntAdapter.toJson(writer, value.overdueCount)
        writer.name("pending_count")
        nullableIntAdapter.toJson(writer, value.pendingCount)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PendingAndOverdueResponse)"
    }
}
