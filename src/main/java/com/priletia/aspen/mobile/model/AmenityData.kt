/*
 * Models an amenity record that a Moshi-generated adapter reads from JSON. The same class can
 * write itself back to JSON and be passed between Android components as a Parcelable. Integer flag
 * fields are exposed as boolean getters that compare against 1. writeToParcel and
 * CREATOR.createFromParcel share one positional layout: each nullable Int or nested object is a
 * presence marker (1 or 0) followed by its value, and strings are written directly. Adding,
 * removing or reordering a field in one method without the other shifts every later read.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class AmenityData(
    @Json(name = "active") var active: Int? = null,
    @Json(name = "amenity_category") var amenityCategory: AmenityCategory? = null,
    @Json(name = "amenity_category_id") var amenityCategoryId: Int? = null,
    @Json(name = "amenity_icon") var amenityIcon: String? = null,
    @Json(name = "amenity_image_url") var amenityImageUrl: String? = null,
    @Json(name = "amenity_name") var amenityName: String? = null,
    @Json(name = "audio_visual_access") var audioVisualAccess: Int? = 0,
    @Json(name = "capacity") var capacity: String? = null,
    @Json(name = "card_access") var cardAccess: Int? = null,
    @Json(name = "created_at") var amenityCreatedAt: String? = null,
    @Json(name = "credit_cost") var creditCost: Int? = null,
    @Json(name = "out_of_property_credit_cost") var outCreditCost: Int? = null,
    @Json(name = "description") var description: String? = null,
    @Json(name = "floor_map_url") var floorMapUrl: String? = null,
    @Json(name = "floor_number") var floorNumber: Int? = null,
    @Json(name = "hours_of_operation") var hoursOfOperation: String? = null,
    @Json(name = "id") var amenityId: Int? = null,
    @Json(name = "pet_friendly") var petFriendly: Int? = 0,
    @Json(name = "property") var property: Property? = null,
    @Json(name = "property_id") var propertyId: Int? = null,
    @Json(name = "requires_booking") var requiresBooking: String? = null,
    @Json(name = "room_number") var roomNumber: String? = null,
    @Json(name = "special_notes") var specialNotes: String? = null,
    @Json(name = "time_limit") var timeLimit: String? = null,
    @Json(name = "updated_at") var amenityUpdatedAt: String? = null,
    @Json(name = "deleted_at") var amenityDeletedAt: String? = null,
    @Json(name = "wifi") var wifi: Int? = null,
    @Json(name = "amenity_availabilities") var amenityAvailabilities: List<AvailabilityData>? = null,
    @Json(name = "other_properties") var otherProperties: List<Property>? = null,
    @Json(name = "operates_as_gym") var operatesAsGym: Int? = null,
    @Json(name = "event_date") var eventDate: String? = null,
    @Json(name = "event_start_time") var eventStartTime: String? = null,
    @Json(name = "event_end_time") var eventEndTime: String? = null,
    @Json(name = "current_user_booking") var currentUserBooking: CurrentUserBooking? = null,
    @Json(name = "has_free_slots") var hasFreeSlots: Boolean? = null,
    @Json(name = "is_event") var eventFlag: Int? = null
) : JsonModel(), Parcelable {

    // Calls the primary constructor with every default, which is possible because each parameter
    // has one, then sets only the id and name.
    constructor(
        id: Int?,
        name: String
    ) : this() {
        this.amenityId = id
        this.amenityName = name
    }

    // True for any value except that exact string, including null; for example requiresBooking =
    // null gives true.
    val isBookingEnabled get() = requiresBooking != "no_booking_required"

    // Only an eventFlag of exactly 1 counts; null, 0 or 2 all give false.
    val isEvent get() = eventFlag == 1

    // Builds a new Moshi instance and adapter on every call, and Moshi leaves out null properties
    // by default, so an unset field produces no key in the output.
    override fun toJson() =
        Moshi.Builder()
            .build()
            .adapter(AmenityData::class.java)
            .toJson(this)

    // Like the other flag getters, null or any value other than 1 reads as false.
    val isAudioAccess get() = audioVisualAccess == 1
    val isPetFriendly get() = petFriendly == 1

    val isWiFiAccess get() = wifi == 1

    val isCardAccess get() = cardAccess == 1
    val isOperateAsGym get() = operatesAsGym == 1


    // Returns 0, so no special contents such as file descriptors are reported.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Presence pattern: active = 5 writes 1 then 5, and null writes a single 0. The elvis
            // branch runs only when the field is null, because the let block returns Unit, not
            // null.
            active?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            amenityCategory?.let {
                writeInt(1)
                // Nested objects are written inline with flags 0, so the reader must call the
                // matching CREATOR.createFromParcel directly rather than readParcelable.
                it.writeToParcel(dest, 0)
            } ?: writeInt(0)
            amenityCategoryId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // writeString accepts null and readString gives it back, so strings need no presence
            // marker.
            writeString(amenityIcon)
            writeString(amenityImageUrl)
            writeString(amenityName)
            audioVisualAccess?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(capacity)
            cardAccess?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(amenityCreatedAt)
            creditCost?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            outCreditCost?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(description)
            writeString(floorMapUrl)
            floorNumber?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(hoursOfOperation)
            amenityId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            petFriendly?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            property?.let {
                writeInt(1)
                it.writeToParcel(dest, 0)
            } ?: writeInt(0)
            propertyId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(requiresBooking)
            writeString(roomNumber)
            writeString(specialNotes)
            writeString(timeLimit)
            writeString(amenityUpdatedAt)
            writeString(amenityDeletedAt)
            wifi?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            // Written as a marker, then the size, then each element. Two items give 1, 2, item,
            // item, while an empty list gives 1, 0, which keeps it distinct from null (a lone 0).
            amenityAvailabilities?.let {
                writeInt(1)
                writeInt(it.size)
                it.onEach { amenityAvailability ->
                    writeParcelable(amenityAvailability, flags)
                }
            } ?: writeInt(0)
            otherProperties?.let {
                writeInt(1)
                writeInt(it.size)
                it.onEach { property ->
                    property.writeToParcel(dest, 0)
                }
            } ?: writeInt(0)
            operatesAsGym?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(eventDate)
            writeString(eventStartTime)
            writeString(eventEndTime)
            currentUserBooking?.let {
                writeInt(1)
                it.writeToParcel(dest, 0)
            } ?: writeInt(0)
            hasFreeSlots?.let {
                writeInt(1)
                // The Boolean becomes a marker plus 0 or 1: true writes 1,1, false writes 1,0, and
                // null writes 0.
                writeInt(if (it) 1 else 0) // boolean to int
            } ?: writeInt(0)
            eventFlag?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AmenityData> =
            object : Parcelable.Creator<AmenityData> {
                // Covers the cast of the nullable-element ArrayList to List<AvailabilityData>
                // below.
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel) =
                    AmenityData().apply {
                        // The condition reads the marker first, and the value is read only when
                        // the marker is nonzero, so a null field consumes one int and a set field
                        // consumes two.
                        active = if (parcel.readInt() != 0) parcel.readInt() else null
                        amenityCategory =
                            if (parcel.readInt() != 0) AmenityCategory.CREATOR.createFromParcel(parcel) else null
                        amenityCategoryId = if (parcel.readInt() != 0) parcel.readInt() else null
                        amenityIcon = parcel.readString()
                        amenityImageUrl = parcel.readString()
                        amenityName = parcel.readString()
                        audioVisualAccess = if (parcel.readInt() != 0) parcel.readInt() else null
                        capacity = parcel.readString()
                        cardAccess = if (parcel.readInt() != 0) parcel.readInt() else null
                        amenityCreatedAt = parcel.readString()
                        creditCost = if (parcel.readInt() != 0) parcel.readInt() else null
                        outCreditCost = if (parcel.readInt() != 0) parcel.readInt() else null
                        description = parcel.readString()
                        floorMapUrl = parcel.readString()
                        floorNumber = if (parcel.readInt() != 0) parcel.readInt() else null
                        hoursOfOperation = parcel.readString()
                        amenityId = if (parcel.readInt() != 0) parcel.readInt() else null
                        petFriendly = if (parcel.readInt() != 0) parcel.readInt() else null
                        property =
                            if (parcel.readInt() != 0) Property.CREATOR.createFromParcel(parcel) else null
                        propertyId = if (parcel.readInt() != 0) parcel.readInt() else null
                        requiresBooking = parcel.readString()
                        roomNumber = parcel.readString()
                        specialNotes = parcel.readString()
                        timeLimit = parcel.readString()
                        amenityUpdatedAt = parcel.readString()
                        amenityDeletedAt = parcel.readString()
                        wifi = if (parcel.readInt() != 0) parcel.readInt() else null
                        // readParcelable is typed as possibly returning null, so the list is built
                        // with nullable elements and then cast.
                        amenityAvailabilities = if (parcel.readInt() != 0) {
                            val amenityAvailabilitiesSize = parcel.readInt()
                            ArrayList<AvailabilityData?>(amenityAvailabilitiesSize).apply {
                                repeat(amenityAvailabilitiesSize) {
                                    // AmenityData's class loader resolves the class name that
                                    // writeParcelable stored for each element.
                                    add(parcel.readParcelable<AvailabilityData>(AmenityData::class.java.classLoader))
                                }
                            } as List<AvailabilityData>
                        } else null
                        otherProperties = if (parcel.readInt() != 0) {
                            val otherPropertiesSize = parcel.readInt()
                            ArrayList<Property>(otherPropertiesSize).apply {
                                repeat(otherPropertiesSize) {
                                    add(Property.CREATOR.createFromParcel(parcel))
                                }
                            }
                        } else null
                        operatesAsGym = if (parcel.readInt() != 0) parcel.readInt() else null
                        eventDate = parcel.readString()
                        eventStartTime = parcel.readString()
                        eventEndTime = parcel.readString()
                        currentUserBooking =
                            if (parcel.readInt() != 0) CurrentUserBooking.CREATOR.createFromParcel(
                                parcel
                            ) else null
                        // After a nonzero marker, any nonzero int becomes true, matching the 1/0
                        // written for the Boolean.
                        hasFreeSlots = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                        eventFlag = if (parcel.readInt() != 0) parcel.readInt() else null
                    }

                // Returns an array of the requested size with every slot null, for the framework
                // to fill.
                override fun newArray(size: Int) = arrayOfNulls<AmenityData>(size)
            }
    }
}
