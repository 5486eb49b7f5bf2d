/*
 * Converts AppAssets to and from a JSON object with five string keys. fromJson matches each key by
 * its index in options and records in a bit mask which keys it saw. It then builds the object
 * through the constructor that takes that mask, so any field whose key is absent keeps its
 * declared default; that constructor is looked up once and kept in constructorRef. toJson writes
 * the five keys in a fixed order.
 */
package com.priletia.aspen.mobile.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppAssetsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppAssets>() {
    /**
     * selectName returns a key's index in this list, so the when branches 0 to 4 in fromJson
     * depend on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("logo_url", "logo_black_url",
            "home_screen_photo_url", "font", "proxy_image_url")

    /**
     * A single adapter serves all five fields, because they share the type String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "logoUrl")

    /**
     * Volatile lets a constructor found by one thread be seen by others; if two threads race, both
     * look it up and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<AppAssets>? = null

    override fun toString(): String {
        return buildString(31) {
            append("GeneratedJsonAdapter(").append("AppAssets").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AppAssets {
        reader.beginObject()
        var logoUrl: String? = null
        var logoBlackUrl: String? = null
        var homeScreenPhotoUrl: String? = null
        var font: String? = null
        var proxyImageUrl: String? = null

        // All bits start set, and each key found clears its own bit, from bit 0 for logo_url up to
        // bit 4 for proxy_image_url. If only "font" arrives, mask becomes -1 and 0xFFFFFFF7, which
        // clears bit 3, so the constructor uses defaults for the other four fields.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value, and clearing the bit a second
                    // time changes nothing.
                    logoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    logoBlackUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    homeScreenPhotoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    font = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    proxyImageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                -1 -> {
                    // Keys that are not in options are skipped along with their values, so extra
                    // JSON fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The signature is five Strings, the Int mask and a marker type, which matches Kotlin's
        // constructor for default arguments; newInstance passes null for the marker.
        @Suppress("RemoveExplicitTypeArguments")
        val localConstructor = constructorRef
                ?: AppAssets::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorRef = it
                }
        return localConstructor.newInstance(logoUrl, logoBlackUrl, homeScreenPhotoUrl, font,
                proxyImageUrl, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: AppAssets?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        // Every key is written even when its field is null; in that case null goes to
        // nullableStringAdapter.
        writer.name("logo_url")
        nullableStringAdapter.toJson(writer, value.logoUrl)
        writer.name("logo_black_url")
        nullableStringAdapter.toJson(writer, value.logoBlackUrl)
        writer.name("home_screen_photo_url")
        nullableStringAdapter.toJson(writer, value.homeScreenPhotoUrl)
        writer.name("font")
        nullableStringAdapter.toJson(writer, value.font)
        writer.name("proxy_image_url")
        nullableStringAdapter.toJson(writer, value.proxyImageUrl)
        writer.endObject()
    }
}
