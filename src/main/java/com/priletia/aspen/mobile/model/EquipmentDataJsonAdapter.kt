/*
 * Reads and writes EquipmentData as a JSON object with snake_case keys, mapping 23 keys to the
 * model's constructor parameters. fromJson puts each recognised value in a local variable. It also
 * clears, in mask0, the bit whose position equals that key's index in options. It then calls, by
 * reflection, the EquipmentData constructor that takes those values plus the bitmask, so
 * parameters whose bits stay set take their declared defaults. That constructor is looked up once
 * and cached in constructorRef. toJson writes all 23 keys back in the same order through the same
 * four delegate adapters obtained from Moshi.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to obtain the delegate adapters below; it is not kept as a
 * field.
 */
class EquipmentDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EquipmentData>() {
    @Volatile
    private var constructorRef: Constructor<EquipmentData>? = null

    /**
     * The index of each name here is both what selectName returns in fromJson and the bit of mask0
     * that the name clears, so reordering or inserting names shifts both. toJson repeats these
     * names as literals.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of(
                "id",
                "equipment_name",
                "system",
                "make",
                "model",
                "asset_tag_number",
                "serial_number",
                "warranty_expiry",
                "install_date",
                "install_cost",
                "replacement_cost",
                "property_id",
                "floor",
                "unit",
                "details",
                "condition",
                "est_useful_life",
                "comment",
                "status",
                "created_at",
                "updated_at",
                "property",
                "attachments",
            )

    /**
     * Shared by id and property_id. The last argument is a field name that Moshi uses only in its
     * debugging messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "id",
        )

    /**
     * One adapter serves all 19 string-typed keys, so the "equipmentName" label names only the
     * first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "equipmentName",
        )

    private val nullablePropertyAdapter: JsonAdapter<Property?> =
        moshi.adapter(
            Property::class.java,
            emptySet(),
            "property",
        )

    /**
     * Built from a parameterized List<Attachment> type, so the element type survives erasure and
     * each element is read with Moshi's Attachment adapter.
     */
    private val nullableListOfAttachmentAdapter: JsonAdapter<List<Attachment>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Attachment::class.java),
            emptySet(),
            "attachments",
        )

    /**
     * Capacity 35 is exactly the result's length: 21 characters of prefix, 13 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(").append("EquipmentData").append(')')
        }

    /**
     * Keys may come in any order. A repeated key overwrites the earlier value. A missing key
     * leaves its local null and its mask bit set.
     */
    override fun fromJson(reader: JsonReader): EquipmentData {
        var localId: Int? = null
        var localEquipmentName: String? = null
        var localSystem: String? = null
        var localMake: String? = null
        var localModel: String? = null
        var localAssetTagNumber: String? = null
        var localSerialNumber: String? = null
        var localWarrantyExpiry: String? = null
        var localInstallDate: String? = null
        var localInstallCost: String? = null
        var localReplacementCost: String? = null
        var localPropertyId: Int? = null
        var localFloor: String? = null
        var localUnit: String? = null
        var localDetails: String? = null
        var localCondition: String? = null
        var localEstUsefulLife: String? = null
        var localComment: String? = null
        var localStatus: String? = null
        var localCreatedAt: String? = null
        var localUpdatedAt: String? = null
        var localProperty: Property? = null
        var localAttachments: List<Attachment>? = null
        // All 32 bits start set, meaning every parameter takes its default; each recognised key
        // clears one bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed name and value together, so the reader is left at
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null still counts as present: the bit is cleared, so the constructor
                    // receives null here instead of the declared default.
                    localId = nullableIntAdapter.fromJson(reader)

                    // 0xfffffffe is all ones except bit 0. The literal is outside the Int range,
                    // so it is a Long narrowed with toInt. Case n uses the constant with only bit
                    // n clear.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    localEquipmentName = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    localSystem = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    localMake = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    localModel = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    localAssetTagNumber = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    localSerialNumber = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    localWarrantyExpiry = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    localInstallDate = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    localInstallCost = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    localReplacementCost = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    localPropertyId = nullableIntAdapter.fromJson(reader)

                    // Same pattern for index 11: 0xfffff7ff is the inverse of 1 shl 11 (2048).
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    localFloor = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    localUnit = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    localDetails = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    localCondition = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    localEstUsefulLife = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    localComment = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffdffff.toInt()
                }

                18 -> {
                    localStatus = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfffbffff.toInt()
                }

                19 -> {
                    localCreatedAt = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xfff7ffff.toInt()
                }

                20 -> {
                    localUpdatedAt = nullableStringAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffefffff.toInt()
                }

                21 -> {
                    localProperty = nullablePropertyAdapter.fromJson(reader)

                    mask0 = mask0 and 0xffdfffff.toInt()
                }

                22 -> {
                    localAttachments = nullableListOfAttachmentAdapter.fromJson(reader)

                    // Bit 22 is the highest one any key clears; bits 23 to 31 always stay set.
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
            }
        }
        reader.endObject()
        return run {
            // The volatile field is read once into a local, so the null check and the call use the
            // same value.
            val localConstructorRef = this.constructorRef
            if (localConstructorRef == null) {
                // These types must match the declared parameter list exactly: boxed Integer for
                // the nullable Int parameters, then a primitive int for the bitmask, then the
                // DefaultConstructorMarker type last. Any mismatch makes getDeclaredConstructor
                // throw NoSuchMethodException.
                val constructorParameters: Array<Class<*>?> =
                    arrayOf(
                        Integer::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Integer::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Property::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                // Stored through also, so later calls skip the reflective lookup.
                EquipmentData::class.java.getDeclaredConstructor(
                    *constructorParameters,
                ).also { this.constructorRef = it }
            } else {
                // Arguments go in parameter order, then mask0, then null for the marker. Example:
                // a body with only id and status clears bits 0 and 18, giving mask0 = 0xfffbfffe,
                // so the other 21 parameters take their declared defaults.
                localConstructorRef
            }.newInstance(
                localId,
                localEquipmentName,
                localSystem,
                localMake,
                localModel,
                localAssetTagNumber,
                localSerialNumber,
                localWarrantyExpiry,
                localInstallDate,
                localInstallCost,
                localReplacementCost,
                localPropertyId,
                localFloor,
                localUnit,
                localDetails,
                localCondition,
                localEstUsefulLife,
                localComment,
                localStatus,
                localCreatedAt,
                localUpdatedAt,
                localProperty,
                localAttachments,
                mask0,
                null,
            )
        }
    }

    /**
     * Unlike fromJson, this writes every property whether or not it holds its default, so a round
     * trip turns defaulted values into explicit entries.
     */
    override fun toJson(
        writer: JsonWriter,
        value: EquipmentData?,
    ) {
        // A null instance is rejected; a caller that needs JSON null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("id")
        // For a null property the nullable adapter writes JSON null. Whether the key is then kept
        // or dropped depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value.id)

        writer.name("equipment_name")
        nullableStringAdapter.toJson(writer, value.equipmentName)

        writer.name("system")
        nullableStringAdapter.toJson(writer, value.system)

        writer.name("make")
        nullableStringAdapter.toJson(writer, value.make)

        writer.name("model")
        nullableStringAdapter.toJson(writer, value.model)

        writer.name("asset_tag_number")
        nullableStringAdapter.toJson(writer, value.assetTagNumber)

        writer.name("serial_number")
        nullableStringAdapter.toJson(writer, value.serialNumber)

        writer.name("warranty_expiry")
        nullableStringAdapter.toJson(writer, value.warrantyExpiry)

        writer.name("install_date")
        nullableStringAdapter.toJson(writer, value.installDate)

        writer.name("install_cost")
        nullableStringAdapter.toJson(writer, value.installCost)

        writer.name("replacement_cost")
        nullableStringAdapter.toJson(writer, value.replacementCost)

        writer.name("property_id")
        nullableIntAdapter.toJson(writer, value.propertyId)

        writer.name("floor")
        nullableStringAdapter.toJson(writer, value.floor)

        writer.name("unit")
        nullableStringAdapter.toJson(writer, value.unit)

        writer.name("details")
        nullableStringAdapter.toJson(writer, value.details)

        writer.name("condition")
        nullableStringAdapter.toJson(writer, value.condition)

        writer.name("est_useful_life")
        nullableStringAdapter.toJson(writer, value.estUsefulLife)

        writer.name("comment")
        nullableStringAdapter.toJson(writer, value.comment)

        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)

        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)

        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)

        writer.name("property")
        nullablePropertyAdapter.toJson(writer, value.property)

        writer.name("attachments")
        nullableListOfAttachmentAdapter.toJson(writer, value.attachments)

        writer.endObject()
    }
}
