/*
 * Converts between JSON objects and AppClient for Moshi. fromJson reads each known key into a
 * local, skips unknown keys, and records in a bit mask which keys appeared. It then calls
 * AppClient's synthetic default-argument constructor through reflection, which applies the
 * declared defaults to parameters whose mask bit is still set. It looks that constructor up once
 * and caches it. toJson writes all seventeen keys in declaration order.
 */
package com.priletia.aspen.mobile.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [AppClient].
 */
internal class AppClientJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AppClient>() {
    /**
     * The position of each name in this list is the index that selectName returns, so key n is
     * handled by branch n in fromJson; names not in the list yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("address_street",
            "address_number", "address_unit", "address_city", "address_province",
            "address_postal_code", "legal_name", "operating_name", "phone", "fax", "web_address",
            "about", "email", "campus_co_working", "careers", "linkedin", "instagram")

    /**
     * One adapter serves all seventeen properties because every one of them is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "addressStreet")

    @Volatile
    private var constructorRef: Constructor<AppClient>? = null

    /**
     * The capacity of 31 matches the built text: "GeneratedJsonAdapter(" is 21 characters,
     * "AppClient" is 9 and ")" is 1.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AppClient").append(')')
    }

    override fun fromJson(reader: JsonReader): AppClient {
        var addressStreet: String? = null
        var addressNumber: String? = null
        var addressUnit: String? = null
        var addressCity: String? = null
        var addressProvince: String? = null
        var addressPostalCode: String? = null
        var legalName: String? = null
        var operatingName: String? = null
        var phone: String? = null
        var fax: String? = null
        var webAddress: String? = null
        var about: String? = null
        var email: String? = null
        var campusCoWorking: String? = null
        var careers: String? = null
        var linkedin: String? = null
        var instagram: String? = null
        // All bits start set, meaning every parameter is absent, and branch i clears bit i. For
        // example, JSON that holds only "phone" (index 8) leaves mask = 0xfffffeff: bit 8 is clear
        // and the other sixteen parameters take their default of null.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key given an explicit JSON null still clears its bit, so the null is
                    // passed as given rather than the default; here both are null.
                    addressStreet = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    addressNumber = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    addressUnit = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    addressCity = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    addressProvince = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    addressPostalCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    legalName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    operatingName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    fax = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    webAddress = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    about = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    email = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    campusCoWorking = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    careers = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
                15 -> {
                    linkedin = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }
                16 -> {
                    instagram = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys need both calls, the name and then its value, so the reader
                    // stays positioned on the next name.
                    reader.skipValue()
                }
            }
        }
        // Fails if the object is not properly closed, before any instance is built.
        reader.endObject()
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Kotlin generates this constructor for default arguments: it takes the seventeen
            // values, an Int bit mask of the parameters to default, and a marker parameter. One
            // Int is enough because there are fewer than 32 parameters.
            localConstructor = AppClient::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The non-null assertion holds because the constructor was assigned just above when it was
        // missing. The trailing null fills the marker parameter.
        return localConstructor!!.newInstance(addressStreet, addressNumber, addressUnit, addressCity,
                addressProvince, addressPostalCode, legalName, operatingName, phone, fax, webAddress,
                about, email, campusCoWorking, careers, linkedin, instagram, mask, null)
    }

    /**
     * Rejects a null value; callers that need nullable output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: AppClient?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, even when its value is null. Whether a null key actually appears
        // in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("address_street")
        nullableStringAdapter.toJson(writer, value.addressStreet)
        writer.name("address_number")
        nullableStringAdapter.toJson(writer, value.addressNumber)
        writer.name("address_unit")
        nullableStringAdapter.toJson(writer, value.addressUnit)
        writer.name("address_city")
        nullableStringAdapter.toJson(writer, value.addressCity)
        writer.name("address_province")
        nullableStringAdapter.toJson(writer, value.addressProvince)
        writer.name("address_postal_code")
        // The key is address_postal_code, taken from the property with the mixed-case name,
        // matching index 5 in options.
        nullableStringAdapter.toJson(writer, value.address_postalCode)
        writer.name("legal_name")
        nullableStringAdapter.toJson(writer, value.legalName)
        writer.name("operating_name")
        nullableStringAdapter.toJson(writer, value.operatingName)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("fax")
        nullableStringAdapter.toJson(writer, value.fax)
        writer.name("web_address")
        nullableStringAdapter.toJson(writer, value.webAddress)
        writer.name("about")
        nullableStringAdapter.toJson(writer, value.about)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("campus_co_working")
        nullableStringAdapter.toJson(writer, value.campusCoWorking)
        writer.name("careers")
        nullableStringAdapter.toJson(writer, value.careers)
        writer.name("linkedin")
        nullableStringAdapter.toJson(writer, value.linkedin)
        writer.name("instagram")
        nullableStringAdapter.toJson(writer, value.instagram)
        writer.endObject()
    }
}
