/*
 * Converts CompanyData to and from a JSON object, matching sixteen snake_case keys to properties
 * through shared nullable adapters for Int, String, Boolean, List<Property> and UserData. fromJson
 * reads keys in any order and records in a bit mask which ones were present. It then calls
 * CompanyData's default-argument constructor through reflection, so absent properties take their
 * declared defaults instead of null. That constructor is looked up once and cached in
 * constructorRef. toJson writes the same sixteen keys in a fixed order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompanyDataJsonAdapter(moshi: Moshi) : JsonAdapter<CompanyData>() {
    /**
     * Index order must line up with the when branches and mask bits in fromJson: the key at index
     * n is handled by branch n and clears bit n. Three keys differ from their property names: id
     * fills companyId, active fills companyStatus and properties fills companyProperties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "legal_name", "operating_name",
            "industry", "description", "image_url", "active", "website", "properties", "hidden", "credits",
            "credits_each_year", "global", "district_manager_id", "uses_district_manager", "district_manager")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "companyId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "legalName")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "companyStatus")

    /**
     * Types.newParameterizedType builds List<Property>, so Moshi resolves an adapter for Property
     * elements rather than treating them as untyped values.
     */
    private val nullableListOfPropertyAdapter: JsonAdapter<List<Property>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Property::class.java), emptySet(),
                    "companyProperties")

    private val nullableUserDataAdapter: JsonAdapter<UserData?> = moshi.adapter(UserData::class.java,
            emptySet(), "districtManager")

    @Volatile
    private var constructorRef: Constructor<CompanyData>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("CompanyData").append(')') }

    override fun fromJson(reader: JsonReader): CompanyData {
        var companyId: Int? = null
        var legalName: String? = null
        var operatingName: String? = null
        var industry: String? = null
        var description: String? = null
        var imageUrl: String? = null
        var companyStatus: Boolean? = null
        var website: String? = null
        var companyProperties: List<Property>? = null
        var hidden: Boolean? = null
        var credits: Int? = null
        var creditsEachYear: Int? = null
        var global: Int? = null
        var districtManagerId: Int? = null
        var usesDistrictManager: Int? = null
        var districtManager: UserData? = null
        // Each cleared bit marks a constructor parameter that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here still clears the bit, so an explicit null overrides the
                    // constructor default, while an absent key does not.
                    companyId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    legalName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    operatingName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    industry = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    companyStatus = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    website = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    companyProperties = nullableListOfPropertyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    hidden = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    credits = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    creditsEachYear = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    global = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    districtManagerId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    usesDistrictManager = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    districtManager = nullableUserDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Parameter types must match the declared constructor exactly. They are the sixteen read
        // properties, then Int, String, List and List for four properties never read here, then
        // the primitive int mask and the marker type Kotlin appends to default-argument
        // constructors. A mismatch throws NoSuchMethodException on the first decode.
        val localConstructor: Constructor<CompanyData> = this.constructorRef
                ?: CompanyData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Boolean::class.javaObjectType, String::class.java, List::class.java,
                        Boolean::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                        Int::class.javaObjectType, UserData::class.java, Int::class.javaObjectType,
                        String::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The four trailing properties are passed as null, but their mask bits 16 to 19 are still
        // set, so the constructor substitutes their defaults. The final null fills the marker
        // slot. Reflection wraps any exception thrown inside the constructor in
        // InvocationTargetException.
        return localConstructor.newInstance(companyId, legalName, operatingName, industry, description,
                imageUrl, companyStatus, website, companyProperties, hidden, credits, creditsEachYear,
                global, districtManagerId, usesDistrictManager, districtManager, null, null, null, null,
                mask0, null)
    }

    /**
     * Only the sixteen read properties are written, so the four properties after districtManager
     * never reach the JSON, and a round trip gives them their defaults again. A null CompanyData
     * throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: CompanyData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.companyId)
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
        // The active key carries companyStatus, mirroring how fromJson maps it back.
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value.companyStatus)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value.website)
        writer.name("properties")
        nullableListOfPropertyAdapter.toJson(writer, value.companyProperties)
        writer.name("hidden")
        nullableBooleanAdapter.toJson(writer, value.hidden)
        writer.name("credits")
        nullableIntAdapter.toJson(writer, value.credits)
        writer.name("credits_each_year")
        nullableIntAdapter.toJson(writer, value.creditsEachYear)
        writer.name("global")
        nullableIntAdapter.toJson(writer, value.global)
        writer.name("district_manager_id")
        nullableIntAdapter.toJson(writer, value.districtManagerId)
        writer.name("uses_district_manager")
        nullableIntAdapter.toJson(writer, value.usesDistrictManager)
        writer.name("district_manager")
        nullableUserDataAdapter.toJson(writer, value.districtManager)
        writer.endObject()
    }
}
