/*
 * Converts AppConfiguration to and from JSON, mapping each snake_case key to a property. fromJson
 * reads the object key by key and matches each name against the options table. It stores each
 * value in a local and records which keys appeared in a bit mask. It then calls the class's
 * defaults-aware constructor, found by reflection once and cached, so keys that never appeared
 * take their declared default. toJson writes all thirteen keys in a fixed order, and both
 * directions share one nullable string adapter and one nullable integer adapter taken from the
 * Moshi instance.
 */
package com.priletia.aspen.mobile.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<AppConfiguration>() {
    /**
     * The position of each name here is what selectName returns, so it must line up with the when
     * branches and with the bit cleared in the mask. A new key has to be appended at the end, with
     * both of those extended to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ios_store",
            "android_store", "minimum_ios_version", "minimum_android_version",
            "application_name", "mobile_application_name", "version", "tsa_automated",
            "age_required", "gender_required", "book_any_property", "android_overlay_visible", "nfc_active")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "iosStore")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(), "version")

    @Volatile
    private var constructorRef: Constructor<AppConfiguration>? = null

    override fun fromJson(reader: JsonReader): AppConfiguration? {
        // Each cleared bit marks a property that was present; set bits get the constructor default
        var mask = -1
        var iosStore: String? = null
        var androidStore: String? = null
        var minimumIosVersion: String? = null
        var minimumAndroidVersion: String? = null
        var applicationName: String? = null
        var mobileApplicationName: String? = null
        var version: Int? = null
        var tsaAutomated: Int? = null
        var ageRequired: Int? = null
        var genderRequired: Int? = null
        var bookAnyProperty: Int? = null
        var androidOverlay: Int? = null
        var nfcActive: Int? = null

        reader.beginObject()
        // Keys may arrive in any order. A repeated key overwrites the earlier value and clears the
        // same bit again, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    iosStore = nullableStringAdapter.fromJson(reader)
                    // Branch n clears bit n, so 0xfffffffe drops bit 0. If only version (index 6)
                    // is present, the final mask is 0xffffffbf, and every other bit stays set so
                    // those parameters fall back to their defaults, which are null here.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    androidStore = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    minimumIosVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    minimumAndroidVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    applicationName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    mobileApplicationName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    tsaAutomated = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    ageRequired = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    genderRequired = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    bookAnyProperty = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    androidOverlay = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    nfcActive = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                -1 -> {
                    // An unknown key makes selectName return -1. Both its name and its value are
                    // skipped, so the reader is left at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The constructor is looked up lazily and cached in a volatile field. Two threads may both
        // perform the lookup, and each one stores an equivalent constructor.
        var constructor = constructorRef
        if (constructor == null) {
            // This is the signature of the Kotlin-generated defaults constructor: the thirteen
            // properties as boxed types, then an int mask telling which parameters use their
            // defaults, then a marker parameter that is passed as null.
            constructor = AppConfiguration::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java,
                    String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
        }
        // For an empty object the mask stays -1, so every property takes its default and the
        // result equals AppConfiguration().
        return constructor!!.newInstance(iosStore, androidStore, minimumIosVersion, minimumAndroidVersion,
                applicationName, mobileApplicationName, version, tsaAutomated, ageRequired, genderRequired,
                bookAnyProperty, androidOverlay, nfcActive, mask, null)
    }

    @Suppress("NAME_SHADOWING")
    override fun toJson(writer: JsonWriter, value: AppConfiguration?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is written under its JSON name through the same adapters used for reading,
        // so the output keys are the ones fromJson accepts.
        writer.beginObject()
        writer.name("ios_store")
        this.nullableStringAdapter.toJson(writer, value.iosStore)
        writer.name("android_store")
        this.nullableStringAdapter.toJson(writer, value.androidStore)
        writer.name("minimum_ios_version")
        this.nullableStringAdapter.toJson(writer, value.minimumIosVersion)
        writer.name("minimum_android_version")
        this.nullableStringAdapter.toJson(writer, value.minimumAndroidVersion)
        writer.name("application_name")
        this.nullableStringAdapter.toJson(writer, value.applicationName)
        writer.name("mobile_application_name")
        this.nullableStringAdapter.toJson(writer, value.mobileApplicationName)
        writer.name("version")
        this.nullableIntAdapter.toJson(writer, value.version)
        writer.name("tsa_automated")
        this.nullableIntAdapter.toJson(writer, value.tsaAutomated)
        writer.name("age_required")
        this.nullableIntAdapter.toJson(writer, value.ageRequired)
        writer.name("gender_required")
        this.nullableIntAdapter.toJson(writer, value.genderRequired)
        writer.name("book_any_property")
        this.nullableIntAdapter.toJson(writer, value.bookAnyProperty)
        writer.name("android_overlay_visible")
        this.nullableIntAdapter.toJson(writer, value.androidOverlayVisible)
        writer.name("nfc_active")
        this.nullableIntAdapter.toJson(writer, value.nfcActive)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AppConfiguration)"
    }
}
