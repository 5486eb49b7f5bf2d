/*
 * Converts AppOther to and from JSON with Moshi, using one adapter for the string and a shared
 * boxed-Int adapter for both integer flags. fromJson reads keys in any order, skips unknown keys,
 * and clears one mask bit for each known key it sees. It then calls the cached defaults
 * constructor, which fills unseen properties with their defaults. toJson always writes all three
 * keys in a fixed order.
 */
package com.priletia.aspen.mobile.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppOtherJsonAdapter(moshi: Moshi) : JsonAdapter<AppOther>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amenities_video_url",
        "waiver_added", "logo_management_visible")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "amenitiesVideoUrl")
    /**
     * Uses the boxed Integer type so that a JSON null becomes a Kotlin null instead of failing as
     * it would for a primitive int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "waiverAdded")

    @Volatile
    private var constructorRef: Constructor<AppOther>? = null

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("AppOther").append(')')
    }

    public override fun fromJson(reader: JsonReader): AppOther {
        var amenitiesVideoUrl: String? = null
        var waiverAdded: Int? = null
        var logoManagementVisible: Int? = null
        // Bit i cleared means the i-th property was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    amenitiesVideoUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    waiverAdded = this.nullableIntAdapter.fromJson(reader)
                    // Example: if only waiver_added arrives, mask0 becomes 0xfffffffd. Bits 0 and
                    // 2 stay set, so amenitiesVideoUrl and logoManagementVisible fall back to
                    // their null defaults.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    logoManagementVisible = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // reading resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must match the Kotlin property types exactly: boxed Integer for each
        // Int?, then a primitive int for the mask and the marker type.
        val localConstructor: Constructor<AppOther> = this.constructorRef
            ?: AppOther::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(
            amenitiesVideoUrl,
            waiverAdded,
            logoManagementVisible,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: AppOther?) {
        // A null top-level value is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amenities_video_url")
        this.nullableStringAdapter.toJson(writer, value.amenitiesVideoUrl)
        writer.name("waiver_added")
        this.nullableIntAdapter.toJson(writer, value.waiverAdded)
        writer.name("logo_management_visible")
        this.nullableIntAdapter.toJson(writer, value.logoManagementVisible)
        writer.endObject()
    }
}
