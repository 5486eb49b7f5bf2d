/*
 * Reads and writes ResidentialSrPermission as a flat JSON object with the keys id,
 * permission_description and label. All three values are nullable, so fromJson keeps each one that
 * is found and calls the constructor directly, with no mask or reflection. A missing key simply
 * leaves its value null.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResidentialSrPermissionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResidentialSrPermission>() {
    /**
     * selectName returns the index in this list, and that index selects the branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "permission_description", "label")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * Both string fields, description and label, share this adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "permissionDescription")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ResidentialSrPermission").append(')')
    }

    override fun fromJson(reader: JsonReader): ResidentialSrPermission {
        var id: Int? = null
        var permissionDescription: String? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value wins.
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> permissionDescription = nullableStringAdapter.fromJson(reader)
                2 -> label = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResidentialSrPermission(
            id = id,
            permissionDescription = permissionDescription,
            label = label
        )
    }

    override fun toJson(writer: JsonWriter, value: ResidentialSrPermission?) {
        if (value == null) {
            // Callers that may pass null must wrap this adapter with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("permission_description")
        nullableStringAdapter.toJson(writer, value.permissionDescription)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value.label)
        writer.endObject()
    }
}
