/*
 * Converts AmenityData to and from a JSON object whose snake_case keys map onto the class's 36
 * properties. fromJson matches each key against the options table and reads its value into a local
 * through one of the shared per-type adapters. For every key present it also clears a bit in one
 * of two masks. It then calls a constructor that takes those masks, found once by reflection and
 * cached in constructorRef, so properties whose keys were absent take their declared defaults.
 * toJson writes the 36 keys in the same order as the options table, through the same adapters.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

/**
 * Generated JSON adapter for [AmenityData].
 */
class AmenityDataJsonAdapter(moshi: Moshi) : JsonAdapter<AmenityData>() {

    @Volatile
    private var constructorRef: Constructor<AmenityData>? = null

    /**
     * A key's position in this list is the index selectName returns, so the when branches in
     * fromJson depend on this exact order. Inserting or moving a key shifts every later branch and
     * its mask bit. Matching is exact on the JSON name, so a key with different case counts as
     * unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "active",
        "amenity_category",
        "amenity_category_id",
        "amenity_icon",
        "amenity_image_url",
        "amenity_name",
        "audio_visual_access",
        "capacity",
        "card_access",
        "created_at",
        "credit_cost",
        "out_of_property_credit_cost",
        "description",
        "floor_map_url",
        "floor_number",
        "hours_of_operation",
        "id",
        "pet_friendly",
        "property",
        "property_id",
        "requires_booking",
        "room_number",
        "special_notes",
        "time_limit",
        "updated_at",
        "deleted_at",
        "wifi",
        "amenity_availabilities",
        "other_properties",
        "operates_as_gym",
        "event_date",
        "event_start_time",
        "event_end_time",
        "current_user_booking",
        "has_free_slots",
        "is_event"
    )

    /**
     * One boxed-Int adapter serves every Int? property in both directions. The "active" argument
     * is only a label, not a binding to that field.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "active")
    private val nullableAmenityCategoryAdapter: JsonAdapter<AmenityCategory?> =
        moshi.adapter(AmenityCategory::class.java, emptySet(), "amenityCategory")
    /**
     * Every String? property shares this adapter, including timestamps such as created_at, which
     * stay as raw strings with no date parsing here.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "amenityIcon")
    private val nullablePropertyAdapter: JsonAdapter<Property?> =
        moshi.adapter(Property::class.java, emptySet(), "property")
    /**
     * Types.newParameterizedType builds List<AvailabilityData> so that Moshi resolves an element
     * adapter for each entry. A JSON null yields null, not an empty list.
     */
    private val nullableListOfAvailabilityDataAdapter: JsonAdapter<List<AvailabilityData>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AvailabilityData::class.java),
            emptySet(),
            "amenityAvailabilities"
        )
    private val nullableListOfPropertyAdapter: JsonAdapter<List<Property>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Property::class.java),
            emptySet(),
            "otherProperties"
        )
    private val nullableCurrentUserBookingAdapter: JsonAdapter<CurrentUserBooking?> =
        moshi.adapter(CurrentUserBooking::class.java, emptySet(), "currentUserBooking")
    /**
     * Boolean::class.javaObjectType requests java.lang.Boolean, so a null survives instead of
     * collapsing to false. Only has_free_slots uses it; other flag-named keys such as wifi and
     * pet_friendly go through the Int adapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasFreeSlots")

    /**
     * Serves as a label for debugging and logging only and plays no part in reading or writing.
     */
    override fun toString(): String = "GeneratedJsonAdapter(AmenityData)"

    /**
     * Requires the reader to be positioned at a JSON object, since beginObject fails on any other
     * token. Keys may arrive in any order, any of them may be missing, and unknown ones are
     * skipped. A repeated key overwrites the earlier value, and its mask bit is already cleared.
     */
    override fun fromJson(reader: JsonReader): AmenityData {
        // Locals start as null. For a missing key the value passed here is ignored because its
        // mask bit stays set, so the constructor's own default applies instead.
        var active: Int? = null
        var amenityCategory: AmenityCategory? = null
        var amenityCategoryId: Int? = null
        var amenityIcon: String? = null
        var amenityImageUrl: String? = null
        var amenityName: String? = null
        var audioVisualAccess: Int? = null
        var capacity: String? = null
        var cardAccess: Int? = null
        var amenityCreatedAt: String? = null
        var creditCost: Int? = null
        var outCreditCost: Int? = null
        var description: String? = null
        var floorMapUrl: String? = null
        var floorNumber: Int? = null
        var hoursOfOperation: String? = null
        var amenityId: Int? = null
        var petFriendly: Int? = null
        var property: Property? = null
        var propertyId: Int? = null
        var requiresBooking: String? = null
        var roomNumber: String? = null
        var specialNotes: String? = null
        var timeLimit: String? = null
        var amenityUpdatedAt: String? = null
        var amenityDeletedAt: String? = null
        var wifi: Int? = null
        var amenityAvailabilities: List<AvailabilityData>? = null
        var otherProperties: List<Property>? = null
        var operatesAsGym: Int? = null
        var eventDate: String? = null
        var eventStartTime: String? = null
        var eventEndTime: String? = null
        var currentUserBooking: CurrentUserBooking? = null
        var hasFreeSlots: Boolean? = null
        var isEvent: Int? = null

        // A cleared bit marks a field read from JSON; set bits make the
        // synthetic constructor fall back to the default value.
        var mask1 = -1
        // Both masks begin as -1, with all bits set. mask1 tracks keys 0 to 31, and mask2 tracks
        // keys 32 to 35 in its bits 0 to 3. Bits 4 to 31 of mask2 never clear and correspond to no
        // property.
        var mask2 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 if the key is not listed, and
            // it consumes the name only on a match.
            when (reader.selectName(options)) {
                -1 -> {
                    // A -1 result leaves the name unread, so both the name and its whole value,
                    // nested objects included, must be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null still clears the bit, so an explicit null reaches the
                    // constructor as null, whereas an absent key gets the default.
                    active = nullableIntAdapter.fromJson(reader)
                    // 0xffffffff.toInt() is -1, so the xor with 1 shl n gives every bit except n,
                    // and the and clears only bit n. Here n is 0, so -1 becomes 0xFFFFFFFE, which
                    // is -2.
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 0))
                }
                1 -> {
                    amenityCategory = nullableAmenityCategoryAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 1))
                }
                2 -> {
                    amenityCategoryId = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 2))
                }
                3 -> {
                    amenityIcon = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 3))
                }
                4 -> {
                    amenityImageUrl = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 4))
                }
                5 -> {
                    amenityName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 5))
                }
                6 -> {
                    audioVisualAccess = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 6))
                }
                7 -> {
                    capacity = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 7))
                }
                8 -> {
                    cardAccess = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 8))
                }
                9 -> {
                    amenityCreatedAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 9))
                }
                10 -> {
                    creditCost = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 10))
                }
                11 -> {
                    outCreditCost = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 11))
                }
                12 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 12))
                }
                13 -> {
                    floorMapUrl = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 13))
                }
                14 -> {
                    floorNumber = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 14))
                }
                15 -> {
                    hoursOfOperation = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 15))
                }
                16 -> {
                    // For example, with the body {"id": 5} only this branch runs. mask1 goes from
                    // -1 to 0xFFFEFFFF and mask2 stays -1, so every other property takes its
                    // default.
                    amenityId = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 16))
                }
                17 -> {
                    petFriendly = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 17))
                }
                18 -> {
                    property = nullablePropertyAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 18))
                }
                19 -> {
                    propertyId = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 19))
                }
                20 -> {
                    requiresBooking = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 20))
                }
                21 -> {
                    roomNumber = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 21))
                }
                22 -> {
                    specialNotes = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 22))
                }
                23 -> {
                    timeLimit = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 23))
                }
                24 -> {
                    amenityUpdatedAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 24))
                }
                25 -> {
                    amenityDeletedAt = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 25))
                }
                26 -> {
                    wifi = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 26))
                }
                27 -> {
                    // Each element is read with AvailabilityData's own adapter. One malformed
                    // element makes the whole call throw, and no partial list is kept.
                    amenityAvailabilities = nullableListOfAvailabilityDataAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 27))
                }
                28 -> {
                    otherProperties = nullableListOfPropertyAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 28))
                }
                29 -> {
                    operatesAsGym = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 29))
                }
                30 -> {
                    eventDate = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 30))
                }
                // 1 shl 31 is Int.MIN_VALUE, so the xor yields 0x7FFFFFFF and clears the sign bit.
                // Signed arithmetic still gives the right mask.
                31 -> {
                    eventStartTime = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (0xffffffff.toInt() xor (1 shl 31))
                }
                // Index 32 is past mask1's 32 bits, so numbering restarts at bit 0 of mask2. The
                // bit is the branch index minus 32.
                32 -> {
                    eventEndTime = nullableStringAdapter.fromJson(reader)
                    mask2 = mask2 and (0xffffffff.toInt() xor (1 shl 0))
                }
                33 -> {
                    currentUserBooking = nullableCurrentUserBookingAdapter.fromJson(reader)
                    mask2 = mask2 and (0xffffffff.toInt() xor (1 shl 1))
                }
                34 -> {
                    hasFreeSlots = nullableBooleanAdapter.fromJson(reader)
                    mask2 = mask2 and (0xffffffff.toInt() xor (1 shl 2))
                }
                35 -> {
                    isEvent = nullableIntAdapter.fromJson(reader)
                    // is_event is the last key and uses bit 3 of mask2. A key added after it would
                    // take bit 4.
                    mask2 = mask2 and (0xffffffff.toInt() xor (1 shl 3))
                }
            }
        }
        // endObject checks that the object closes here. After it, the reader sits on the token
        // that follows this object.
        reader.endObject()

        // Reading the volatile field once into a local lets the null check and the call below use
        // the same value.
        var constructor = constructorRef
        if (constructor == null) {
            // The lookup signature is the 36 property types in declaration order, with erased List
            // for both lists, followed by two primitive int masks and the marker type. It must
            // mirror AmenityData's constructor exactly, or getDeclaredConstructor throws
            // NoSuchMethodException on the first parse.
            constructor = AmenityData::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                AmenityCategory::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Property::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                List::class.java,
                List::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                CurrentUserBooking::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            // Reached only on the first lookup; later calls skip reflection entirely.
            this.constructorRef = constructor
        }
        // The arguments follow the order of the lookup signature, and the trailing null fills the
        // marker parameter. The !! cannot fail because the branch above assigned the constructor.
        // An exception thrown inside the constructor surfaces wrapped in
        // InvocationTargetException.
        return constructor!!.newInstance(
            active,
            amenityCategory,
            amenityCategoryId,
            amenityIcon,
            amenityImageUrl,
            amenityName,
            audioVisualAccess,
            capacity,
            cardAccess,
            amenityCreatedAt,
            creditCost,
            outCreditCost,
            description,
            floorMapUrl,
            floorNumber,
            hoursOfOperation,
            amenityId,
            petFriendly,
            property,
            propertyId,
            requiresBooking,
            roomNumber,
            specialNotes,
            timeLimit,
            amenityUpdatedAt,
            amenityDeletedAt,
            wifi,
            amenityAvailabilities,
            otherProperties,
            operatesAsGym,
            eventDate,
            eventStartTime,
            eventEndTime,
            currentUserBooking,
            hasFreeSlots,
            isEvent,
            mask1,
            mask2,
            null
        )
    }

    /**
     * Throws on null instead of writing a JSON null, so wrap the adapter with nullSafe() for
     * nullable values. Keys are written in the same order as options.
     */
    override fun toJson(writer: JsonWriter, value: AmenityData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("active")
        // A null property writes a JSON null. If the writer's serializeNulls is off, the name is
        // dropped too, so reading the output back treats that key as absent and applies the
        // default rather than null.
        nullableIntAdapter.toJson(writer, value.active)

        writer.name("amenity_category")
        nullableAmenityCategoryAdapter.toJson(writer, value.amenityCategory)

        writer.name("amenity_category_id")
        nullableIntAdapter.toJson(writer, value.amenityCategoryId)

        writer.name("amenity_icon")
        nullableStringAdapter.toJson(writer, value.amenityIcon)

        writer.name("amenity_image_url")
        nullableStringAdapter.toJson(writer, value.amenityImageUrl)

        writer.name("amenity_name")
        nullableStringAdapter.toJson(writer, value.amenityName)

        writer.name("audio_visual_access")
        nullableIntAdapter.toJson(writer, value.audioVisualAccess)

        writer.name("capacity")
        nullableStringAdapter.toJson(writer, value.capacity)

        writer.name("card_access")
        nullableIntAdapter.toJson(writer, value.cardAccess)

        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.amenityCreatedAt)

        writer.name("credit_cost")
        nullableIntAdapter.toJson(writer, value.creditCost)

        writer.name("out_of_property_credit_cost")
        nullableIntAdapter.toJson(writer, value.outCreditCost)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)

        writer.name("floor_map_url")
        nullableStringAdapter.toJson(writer, value.floorMapUrl)

        writer.name("floor_number")
        nullableIntAdapter.toJson(writer, value.floorNumber)

        writer.name("hours_of_operation")
        nullableStringAdapter.toJson(writer, value.hoursOfOperation)

        writer.name("id")
        nullableIntAdapter.toJson(writer, value.amenityId)

        writer.name("pet_friendly")
        nullableIntAdapter.toJson(writer, value.petFriendly)

        writer.name("property")
        nullablePropertyAdapter.toJson(writer, value.property)

        writer.name("property_id")
        nullableIntAdapter.toJson(writer, value.propertyId)

        writer.name("requires_booking")
        nullableStringAdapter.toJson(writer, value.requiresBooking)

        writer.name("room_number")
        nullableStringAdapter.toJson(writer, value.roomNumber)

        writer.name("special_notes")
        nullableStringAdapter.toJson(writer, value.specialNotes)

        writer.name("time_limit")
        nullableStringAdapter.toJson(writer, value.timeLimit)

        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.amenityUpdatedAt)

        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, value.amenityDeletedAt)

        writer.name("wifi")
        nullableIntAdapter.toJson(writer, value.wifi)

        writer.name("amenity_availabilities")
        // The list is written element by element through the element adapter, and a null list
        // writes null.
        nullableListOfAvailabilityDataAdapter.toJson(writer, value.amenityAvailabilities)

        writer.name("other_properties")
        nullableListOfPropertyAdapter.toJson(writer, value.otherProperties)

        writer.name("operates_as_gym")
        nullableIntAdapter.toJson(writer, value.operatesAsGym)

        writer.name("event_date")
        nullableStringAdapter.toJson(writer, value.eventDate)

        writer.name("event_start_time")
        nullableStringAdapter.toJson(writer, value.eventStartTime)

        writer.name("event_end_time")
        nullableStringAdapter.toJson(writer, value.eventEndTime)

        writer.name("current_user_booking")
        nullableCurrentUserBookingAdapter.toJson(writer, value.currentUserBooking)

        writer.name("has_free_slots")
        nullableBooleanAdapter.toJson(writer, value.hasFreeSlots)

        writer.name("is_event")
        nullableIntAdapter.toJson(writer, value.eventFlag)

        // Closes the object opened at the start of toJson. Leaving it out would leave the writer
        // with an unfinished object.
        writer.endObject()
    }
}
