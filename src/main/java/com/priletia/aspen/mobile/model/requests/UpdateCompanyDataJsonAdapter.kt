/*
 * Converts UpdateCompanyData to and from a JSON object with Moshi, mapping thirteen snake_case
 * keys to nullable String and Int properties. fromJson fills locals from the keys it finds and
 * records in a bit mask which keys were present. It then builds the object through a cached
 * reflective constructor that applies Kotlin defaults for the absent keys. toJson writes all
 * thirteen keys in a fixed order through the same two delegate adapters.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateCompanyDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateCompanyData>() {
    /**
     * Each name's position is the index selectName returns, so it must stay in step with the when
     * branches and the mask bits: index i clears bit i.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("legal_name",
        "operating_name", "industry", "description", "image_url", "website", "property_id",
        "units", "contact_id", "contact_invite_email", "hidden", "credits", "credits_each_year")

    /**
     * Shared by all eight string keys, whatever the legalName label says.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "legalName")

    /**
     * Boxed Integer, so a JSON null reads as a null Int; shared by the five integer keys.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "propertyId")

    /**
     * Set on the first fromJson call and reused after that; threads racing on that first call may
     * each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateCompanyData>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UpdateCompanyData").append(')')
    }

    /**
     * Unknown keys are skipped, and a repeated key keeps its last value. An explicit JSON null
     * still clears the key's bit, so null overrides the property's default.
     */
    override fun fromJson(reader: JsonReader): UpdateCompanyData {
        var legalName: String? = null
        var operatingName: String? = null
        var industry: String? = null
        var descr: String? = null
        var imageUrl: String? = null
        var website: String? = null
        var propertyId: Int? = null
        var units: String? = null
        var contactId: Int? = null
        var contactInviteEmail: String? = null
        var hidden: Int? = null
        var credits: Int? = null
        var creditsEachYear: Int? = null
        // All bits set means every parameter takes its default, and each key read clears its own
        // bit. Example: if only legal_name and units are present, bits 0 and 7 are cleared, giving
        // 0xffffff7e.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    legalName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    operatingName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    industry = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    descr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    website = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    propertyId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    units = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    contactId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    contactInviteEmail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    hidden = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    credits = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    creditsEachYear = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // Types must follow the constructor's parameter order: thirteen nullable types (Int? as
        // Integer), then the primitive int mask, then the marker that selects Kotlin's
        // default-argument constructor. Changing UpdateCompanyData's parameters without updating
        // this list makes the lookup throw NoSuchMethodException.
        val localConstructor = this.constructorRef ?:
            UpdateCompanyData::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Parameters whose mask bit is still set get their defaults; the trailing null fills the
        // marker slot.
        return localConstructor.newInstance(
            legalName,
            operatingName,
            industry,
            descr,
            imageUrl,
            website,
            propertyId,
            units,
            contactId,
            contactInviteEmail,
            hidden,
            credits,
            creditsEachYear,
            mask0,
            null
        )
    }

    /**
     * Null properties are still handed to the adapters, and the writer's serializeNulls setting
     * decides whether those keys appear. The description key reads value.description.
     */
    override fun toJson(writer: JsonWriter, value: UpdateCompanyData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("legal_name")
        nullableStringAdapter.toJson(writer, value.legalName)
        writer.name("operating_name")
        nullableStringAdapter.toJson(writer, value.operatingName)
        writer.name("industry")
        nullableStringAdapter.toJson(writer, value.industry)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value.website)
        writer.name("property_id")
        nullableIntAdapter.toJson(writer, value.propertyId)
        writer.name("units")
        nullableStringAdapter.toJson(writer, value.units)
        writer.name("contact_id")
        nullableIntAdapter.toJson(writer, value.contactId)
        writer.name("contact_invite_email")
        nullableStringAdapter.toJson(writer, value.contactInviteEmail)
        writer.name("hidden")
        nullableIntAdapter.toJson(writer, value.hidden)
        writer.name("credits")
        nullableIntAdapter.toJson(writer, value.credits)
        writer.name("credits_each_year")
        nullableIntAdapter.toJson(writer, value.creditsEachYear)
        writer.endObject()
    }
}
