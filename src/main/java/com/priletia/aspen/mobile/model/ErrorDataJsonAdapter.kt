/*
 * Reads and writes ErrorData using the JSON names code, message and errors. fromJson fills three
 * locals, skipping any unlisted key, then calls the ErrorData constructor directly. message is the
 * only required value: an absent message or an explicit null throws JsonDataException, which
 * ErrorData.fromJson turns into a null result. toJson writes all three keys in this same order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ErrorDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ErrorData>() {
    /**
     * Indices 0, 1 and 2 here select the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "errors")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "errorCode",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "message",
        )

    /**
     * The nested parameterized type Map<String, List<String>> gives Moshi both the key type and
     * the list element type.
     */
    private val nullableMapOfStringListOfStringAdapter:
        JsonAdapter<Map<String, List<String>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Types.newParameterizedType(List::class.java, String::class.java),
            ),
            emptySet(),
            "errors",
        )

    /**
     * 31 = 21 prefix characters + 9 for ErrorData + 1 closing parenthesis.
     */
    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("ErrorData").append(')')
        }

    override fun fromJson(reader: JsonReader): ErrorData {
        var localErrorCode: String? = null
        // These locals start null, which matches the constructor defaults of errorCode and errors,
        // so an absent key ends the same as an explicit null.
        var localErrors: Map<String, List<String>>? = null
        var localMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> localErrorCode = nullableStringAdapter.fromJson(reader)
                // An explicit "message": null throws unexpectedNull here, before the rest of the
                // object is read.
                1 ->
                    localMessage =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "message",
                                "message",
                                reader,
                            )

                2 -> localErrors = nullableMapOfStringListOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ErrorData(
            errorCode = localErrorCode,
            message = localMessage ?: throw Util.missingProperty("message", "message", reader),
            errors = localErrors,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ErrorData?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.errorCode)

        writer.name("message")
        stringAdapter.toJson(writer, value.message)

        writer.name("errors")
        nullableMapOfStringListOfStringAdapter.toJson(writer, value.errors)

        writer.endObject()
    }
}
