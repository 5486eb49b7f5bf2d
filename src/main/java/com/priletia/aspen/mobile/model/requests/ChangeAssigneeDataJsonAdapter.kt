/*
 * Reads and writes ChangeAssigneeData as a JSON object with keys id and assignee_id, the latter
 * bound to the status property. fromJson tracks which keys appeared in a two-bit mask and builds
 * the object via the cached default-arguments constructor. toJson writes both keys in a fixed
 * order.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChangeAssigneeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeAssigneeData>() {
    /**
     * Indexes 0 and 1 here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "assignee_id")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "status")

    @Volatile
    private var constructorRef: Constructor<ChangeAssigneeData>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("ChangeAssigneeData")
        append(')')
    }

    override fun fromJson(reader: JsonReader): ChangeAssigneeData {
        var id: Int? = null
        var status: String? = null
        // Each set bit tells the default constructor to use the default value for that parameter
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    // For example, input holding only assignee_id "7" leaves mask 0xfffffffd, so
                    // id falls back to its default null while status gets "7".
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unrecognized keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looked up once and reused; the Int mask and marker parameters follow id and status.
        val localConstructor: Constructor<ChangeAssigneeData> = this.constructorRef ?:
                ChangeAssigneeData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        return localConstructor.newInstance(id, status, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ChangeAssigneeData?) {
        // Null values throw; callers needing JSON null must use nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("assignee_id")
        nullableStringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
