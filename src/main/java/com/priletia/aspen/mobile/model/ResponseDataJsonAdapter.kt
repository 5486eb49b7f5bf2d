/*
 * Reads and writes ResponseData for one concrete type argument. The adapter for data is resolved
 * from types[0], and the page fields use a nullable Int adapter. Unlike the page numbers, data
 * must be present and non-null, or fromJson throws.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ResponseDataJsonAdapter<T : Any>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<ResponseData<T>>() {
    private val options: JsonReader.Options = JsonReader.Options.of("current_page", "last_page",
            "data")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "currentPage")

    /**
     * types must hold the type argument for T at index 0, or construction fails with an index
     * error.
     */
    private val tNullableAnyAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "data")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ResponseData").append(')')
    }

    override fun fromJson(reader: JsonReader): ResponseData<T> {
        var currentPage: Int? = null
        var lastPage: Int? = null
        var data: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currentPage = nullableIntAdapter.fromJson(reader)
                1 -> lastPage = nullableIntAdapter.fromJson(reader)
                // A data key with a JSON null fails at once with a JsonDataException naming the
                // field, even though the adapter type allows null.
                2 -> data = tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data",
                        "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResponseData(
            currentPage = currentPage,
            lastPage = lastPage,
            data = data ?: throw Util.missingProperty("data", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseData<T>?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_page")
        nullableIntAdapter.toJson(writer, value.currentPage)
        writer.name("last_page")
        nullableIntAdapter.toJson(writer, value.lastPage)
        writer.name("data")
        // The value is written with the same adapter that reads it, so data round-trips as type T.
        tNullableAnyAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
