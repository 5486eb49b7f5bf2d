/*
 * FileWaiverJsonAdapter converts FileWaiver to and from a JSON object. fromJson matches each key
 * to an index through options and decodes the value with a shared nullable Int or String adapter.
 * It records which of the seven keys appeared in a bit mask. It then builds the object through
 * Kotlin's default-argument constructor, found by reflection and cached in constructorRef, so keys
 * missing from the JSON take the class's declared defaults. toJson writes the same keys in a fixed
 * order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JsonAdapter for FileWaiver class
 */
class FileWaiverJsonAdapter(moshi: Moshi) : JsonAdapter<FileWaiver>() {
    /**
     * The order of these names sets the indices that selectName returns. It must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "user_id",
        "file_id",
        "type",
        "created_at",
        "updated_at",
        "file_url"
    )

    /**
     * One adapter serves all three Int fields, and one String adapter serves all four String
     * fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<FileWaiver>? = null

    override fun toString(): String  {
        return StringBuilder(32).append("GeneratedJsonAdapter(").append("FileWaiver").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): FileWaiver {
        var id: Int? = null
        var userId: Int? = null
        var fileId: Int? = null
        var type: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var fileUrl: String? = null

        // Bit i cleared means field i was present in the JSON
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the index of a known key, or -1 for an unknown key, which is
            // skipped together with its value.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Each branch clears its field's bit. For example, if only id and type are
                // present, -1 becomes 0xFFFFFFF6, which is -10.
                0 -> { id = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFFE.toInt() }
                1 -> { userId = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFFD.toInt() }
                2 -> { fileId = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFFB.toInt() }
                3 -> { type = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt() }
                4 -> { createdAt = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFEF.toInt() }
                5 -> { updatedAt = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFDF.toInt() }
                6 -> { fileUrl = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFFFBF.toInt() }
            }
        }

        reader.endObject()

        // The signature lists the seven properties, an Int mask and the DefaultConstructorMarker
        // class. This is the synthetic constructor that Kotlin generates for parameters with
        // defaults.
        val localConstructor: Constructor<FileWaiver> =
            constructorRef ?: FileWaiver::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.javaObjectType,
                String::class.javaObjectType,
                String::class.javaObjectType,
                String::class.javaObjectType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // In this constructor a set bit means "use the default", so every field whose key was
        // absent becomes null. The marker argument is passed as null.
        return localConstructor.newInstance(
            id,
            userId,
            fileId,
            type,
            createdAt,
            updatedAt,
            fileUrl,
            mask,
            null
        )
    }

    /**
     * Adapt Kotlin object to json
     */
    override fun toJson(writer: JsonWriter, value: FileWaiver?) {
        // A null value is rejected here. Callers that need null support must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The key names match options, so output from toJson can be read back by fromJson.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value.userId)
        writer.name("file_id")
        nullableIntAdapter.toJson(writer, value.fileId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("file_url")
        nullableStringAdapter.toJson(writer, value.fileUrl)
        writer.endObject()
    }
}
