/*
 * Reads and writes ApiConversation as a JSON object with one key, id. fromJson skips every other
 * key, and toJson writes id through a boxed Int adapter so that a null passes through.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

/**
 * Generated JSON adapter for [ApiConversation].
 */
class ApiConversationJsonAdapter(moshi: Moshi) : JsonAdapter<ApiConversation>() {

    /**
     * selectName returns 0 for "id" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(ApiConversation)"

    override fun fromJson(reader: JsonReader): ApiConversation {
        var id: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // No mask is needed here. A missing key and an explicit null both yield id = null,
                // and a repeated id keeps the last value.
                0 -> id = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Calls the constructor directly, with no reflection, since no default values are
        // involved.
        return ApiConversation(id = id)
    }

    override fun toJson(writer: JsonWriter, value: ApiConversation?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        // A null id writes a JSON null, or nothing at all if the writer's serializeNulls is off.
        nullableIntAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
