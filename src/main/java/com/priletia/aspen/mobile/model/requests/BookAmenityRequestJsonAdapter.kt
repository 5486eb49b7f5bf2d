/*
 * Converts BookAmenityRequest to and from JSON objects for Moshi. fromJson matches keys in any
 * order against the options table, reads values through two shared nullable adapters and records
 * seen keys in a bit mask. It then builds the object through Kotlin's default-arguments
 * constructor, which is looked up by reflection once and cached in constructorRef. toJson writes
 * all eight keys in a fixed order.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookAmenityRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BookAmenityRequest>() {
    /**
     * selectName returns a key's index in this list, so the when branches in fromJson rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amenity_id",
        "start_time", "end_time", "date", "user_id", "signature", "initials",
        "printed_name")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "amenityId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "startTime")

    /**
     * Cached after the first fromJson; racing first calls may each look it up and store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<BookAmenityRequest>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("BookAmenityRequest")
        append(')')
    }

    override fun fromJson(reader: JsonReader): BookAmenityRequest {
        var amenityId: Int? = null
        var startTime: String? = null
        var endTime: String? = null
        var date: String? = null
        var userId: Int? = null
        var signature: String? = null
        var initials: String? = null
        var printedName: String? = null
        // Each set bit tells the default constructor to use the default value for that parameter
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null also clears the bit, and a repeated key overwrites the earlier
                // value.
                0 -> {
                    amenityId = nullableIntAdapter.fromJson(reader)
                    // For example, input holding only amenity_id and date leaves mask 0xfffffff6,
                    // so the other six parameters take their defaults.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    startTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    endTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    userId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    signature = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    initials = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    printedName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown keys give -1; the name and its whole value, nested or not, are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Parameters are the eight property types, then the Int mask and the
        // DefaultConstructorMarker; if this list stops matching the data class,
        // getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<BookAmenityRequest> = this.constructorRef ?:
                BookAmenityRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        // null fills the marker slot; any parameter whose mask bit is still set gets its declared
        // default, null, instead of the passed value.
        return localConstructor.newInstance(
            amenityId,
            startTime,
            endTime,
            date,
            userId,
            signature,
            initials,
            printedName,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: BookAmenityRequest?) {
        // Null is rejected rather than written as JSON null; wrapping with nullSafe() handles that
        // case.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written even for null values; whether such pairs reach the output depends on
        // the writer's serializeNulls setting.
        writer.name("amenity_id")
        nullableIntAdapter.toJson(writer, value.amenityId)
        writer.name("start_time")
        nullableStringAdapter.toJson(writer, value.startTime)
        writer.name("end_time")
        nullableStringAdapter.toJson(writer, value.endTime)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value.date)
        writer.name("user_id")
        nullableIntAdapter.toJson(writer, value.userId)
        writer.name("signature")
        nullableStringAdapter.toJson(writer, value.signature)
        writer.name("initials")
        nullableStringAdapter.toJson(writer, value.initials)
        writer.name("printed_name")
        nullableStringAdapter.toJson(writer, value.printedName)
        writer.endObject()
    }
}
