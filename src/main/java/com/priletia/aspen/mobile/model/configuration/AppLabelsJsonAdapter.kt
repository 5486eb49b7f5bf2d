/*
 * Converts AppLabels to and from JSON with Moshi. fromJson accepts the three keys in any order and
 * skips unknown keys. It marks each key it sees in a bit mask, then builds the object through a
 * reflected defaults constructor, so unseen properties get their declared defaults. toJson writes
 * all three keys in a fixed order. The reflected constructor is looked up once and cached in a
 * volatile field that all later reads share.
 */
package com.priletia.aspen.mobile.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppLabelsJsonAdapter(moshi: Moshi) : JsonAdapter<AppLabels>() {
    /**
     * The index of each name here is the branch number that selectName returns in fromJson, so
     * reordering this list needs the when branches renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("management_team",
        "mobile_app_welcome_message", "amenities_text")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "managementTeam")

    /**
     * Filled on the first fromJson call. Because it is volatile, other threads see the stored
     * reference, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AppLabels>? = null

    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AppLabels").append(')')
    }

    public override fun fromJson(reader: JsonReader): AppLabels {
        var managementTeam: String? = null
        var mobileAppWelcomeMessage: String? = null
        var amenitiesText: String? = null
        // Bit i cleared means the i-th property was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    managementTeam = this.nullableStringAdapter.fromJson(reader)
                    // Bit 0 is cleared even when the JSON value is null, because an explicit null
                    // still counts as present.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    mobileAppWelcomeMessage = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    amenitiesText = this.nullableStringAdapter.fromJson(reader)
                    // Example: if only management_team and amenities_text arrive, mask0 is
                    // 0xfffffffa, so only bit 1 stays set and mobileAppWelcomeMessage takes its
                    // default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor takes the three values, then the mask as a primitive int, then the
        // marker, passed as null below; each set bit tells it to use that parameter's default.
        val localConstructor: Constructor<AppLabels> = this.constructorRef
            ?: AppLabels::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        return localConstructor.newInstance(
            managementTeam,
            mobileAppWelcomeMessage,
            amenitiesText,
            mask0,
            null
        )
    }

    public override fun toJson(writer: JsonWriter, value: AppLabels?) {
        // A null top-level value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("management_team")
        this.nullableStringAdapter.toJson(writer, value.managementTeam)
        writer.name("mobile_app_welcome_message")
        this.nullableStringAdapter.toJson(writer, value.mobileAppWelcomeMessage)
        writer.name("amenities_text")
        this.nullableStringAdapter.toJson(writer, value.amenitiesText)
        writer.endObject()
    }
}
