/*
 * Converts JSON objects to and from Property, using one shared sub-adapter per field type (Int,
 * String, Double, amenity list, Pivot, user list). fromJson reads the keys in any order and clears
 * one bit of an int mask for each known key it sees. It then builds the result through a
 * reflective constructor that takes all thirteen values plus that mask, so Kotlin fills in the
 * declared default for any field whose bit is still set. toJson writes all thirteen keys back in a
 * fixed order, and the reflective constructor is looked up once and cached in a volatile field.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PropertyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Property>() {
    /**
     * The position of each name here is the number selectName returns, and that number picks the
     * branch in fromJson. Reordering or renaming an entry means changing the matching branch, its
     * mask bit and the name written in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "active",
            "property_name", "website", "lat", "lng", "photo_url", "number_of_floors",
            "amenities", "pivot", "tenant_contacts", "tenants", "security_phone")

    /**
     * This one adapter serves id, active and number_of_floors. The third argument is only the
     * field name Moshi uses when it describes this adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "propertyId")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "propertyName")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "lat")

    private val nullableListOfAmenityDataAdapter: JsonAdapter<List<AmenityData>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AmenityData::class.java),
                    emptySet(), "propertyAmenities")

    private val nullablePivotAdapter: JsonAdapter<Pivot?> = moshi.adapter(Pivot::class.java,
            emptySet(), "pivot")

    private val nullableListOfUserDataAdapter: JsonAdapter<List<UserData>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, UserData::class.java),
                    emptySet(), "tenantContacts")

    /**
     * Set on the first fromJson call and reused after that. If two threads race, each looks up the
     * constructor and stores an equal one.
     */
    @Volatile
    private var constructorRef: Constructor<Property>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Property").append(')')
    }

    override fun fromJson(reader: JsonReader): Property {
        var propertyId: Int? = null
        var active: Int? = null
        var propertyName: String? = null
        var propertyWebsite: String? = null
        var lat: Double? = null
        var lng: Double? = null
        var photoUrl: String? = null
        var numberOfFloors: Int? = null
        var propertyAmenities: List<AmenityData>? = null
        var pivot: Pivot? = null
        var tenantContacts: List<UserData>? = null
        var tenants: List<UserData>? = null
        var securityPhone: String? = null
        // Every bit starts set, and option i clears bit i. For example, a body holding only id and
        // lat takes 0xffffffff to 0xfffffffe and then to 0xffffffee, so every parameter except
        // those two gets its default. A key that is present with a JSON null still clears its bit,
        // so the null is passed instead of the default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    propertyId = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    active = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    propertyName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    propertyWebsite = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    lat = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    lng = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    photoUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    numberOfFloors = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    propertyAmenities = nullableListOfAmenityDataAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    pivot = nullablePivotAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    tenantContacts = nullableListOfUserDataAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    tenants = nullableListOfUserDataAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    securityPhone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list is the thirteen field types in declaration order, then the primitive
        // int mask, then the marker type. That is the shape of the constructor Kotlin generates
        // for parameters with defaults. If Property's fields change, this list and the argument
        // list below must change with them, or the lookup throws NoSuchMethodException.
        val localConstructor: Constructor<Property>? = this.constructorRef
                ?: Property::class.java.getDeclaredConstructor(
                java.lang.Integer::class.javaObjectType,
                java.lang.Integer::class.javaObjectType,
                String::class.java,
                String::class.java,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                String::class.java,
                java.lang.Integer::class.javaObjectType,
                List::class.java,
                Pivot::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The last argument is null for the marker parameter, which exists only to tell this
        // constructor apart from the normal one.
        return localConstructor!!.newInstance(
                propertyId,
                active,
                propertyName,
                propertyWebsite,
                lat,
                lng,
                photoUrl,
                numberOfFloors,
                propertyAmenities,
                pivot,
                tenantContacts,
                tenants,
                securityPhone,
                mask,
                null
        )
    }

    /**
     * A null value is rejected here rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Property?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null. The nullable adapters then write the
        // null according to the writer's null setting.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.propertyId)
        writer.name("active")
        nullableIntAdapter.toJson(writer, value.active)
        writer.name("property_name")
        nullableStringAdapter.toJson(writer, value.propertyName)
        writer.name("website")
        nullableStringAdapter.toJson(writer, value.propertyWebsite)
        writer.name("lat")
        nullableDoubleAdapter.toJson(writer, value.lat)
        writer.name("lng")
        nullableDoubleAdapter.toJson(writer, value.lng)
        writer.name("photo_url")
        nullableStringAdapter.toJson(writer, value.photoUrl)
        writer.name("number_of_floors")
        nullableIntAdapter.toJson(writer, value.numberOfFloors)
        writer.name("amenities")
        nullableListOfAmenityDataAdapter.toJson(writer, value.propertyAmenities)
        writer.name("pivot")
        nullablePivotAdapter.toJson(writer, value.pivot)
        writer.name("tenant_contacts")
        nullableListOfUserDataAdapter.toJson(writer, value.tenantContacts)
        writer.name("tenants")
        nullableListOfUserDataAdapter.toJson(writer, value.tenants)
        writer.name("security_phone")
        nullableStringAdapter.toJson(writer, value.securityPhone)
        writer.endObject()
    }
}
