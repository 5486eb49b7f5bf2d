/*
 * Converts Attachment to and from a JSON object while recording which keys were actually present,
 * so that absent ones take the defaults declared in Attachment's constructor. fromJson decodes
 * each known key by its position in options and clears that position's bit in a mask. Afterwards
 * it calls, through reflection, the Attachment constructor that also takes the mask and a marker
 * argument, caching the looked-up constructor for later calls. toJson writes all six keys in
 * options order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AttachmentJsonAdapter(moshi: Moshi) : JsonAdapter<Attachment>() {
    @Volatile
    private var constructorRef: Constructor<Attachment>? = null

    /**
     * Each position is both the branch number in fromJson and the bit number in mask0; for example
     * "file_id" is position 3 and clears bit 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "file_name",
        "equipment_id", "file_id", "created_at", "updated_at")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "fileName")

    /**
     * Capacity 32 is exactly 21 characters for "GeneratedJsonAdapter(" plus 10 for "Attachment"
     * plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Attachment").append(')') }

    override fun fromJson(reader: JsonReader): Attachment {
        var id: Int? = null
        var fileName: String? = null
        var equipmentId: Int? = null
        var fileId: Int? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        // Each bit still set marks a property missing from the JSON, left to its default value
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // Example: JSON holding only "id" and "file_name" clears bits 0 and 1, leaving
                    // mask0 = -4, so bits 2 to 5 request the defaults of equipmentId, fileId,
                    // createdAt and updatedAt. An explicit JSON null clears its bit just as a
                    // value does.
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    fileName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    equipmentId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    fileId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list must match that constructor exactly: the six property types in
        // declaration order, then a primitive int for the mask and the marker type, so changing
        // Attachment's properties changes this signature.
        val localConstructor: Constructor<Attachment> = this.constructorRef
            ?: Attachment::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter; mask0 tells the constructor which
        // arguments to replace with defaults.
        return localConstructor.newInstance(
            id,
            fileName,
            equipmentId,
            fileId,
            createdAt,
            updatedAt,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Attachment?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six keys are always written; since every default is null, a property left at its
        // default and one set to null serialize identically.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("file_name")
        nullableStringAdapter.toJson(writer, value.fileName)
        writer.name("equipment_id")
        nullableIntAdapter.toJson(writer, value.equipmentId)
        writer.name("file_id")
        nullableIntAdapter.toJson(writer, value.fileId)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.endObject()
    }
}
