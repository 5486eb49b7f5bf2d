/*
 * Converts BookingData to and from a JSON object whose keys are snake_case forms of its sixteen
 * properties, and hands each value to a nullable Moshi adapter for its type. fromJson matches keys
 * by their position in options, so keys may come in any order and unknown ones are skipped. The
 * collected values then go to a synthetic BookingData constructor, which is found by reflection
 * and cached in constructorRef. That constructor also takes a bitmask, built while reading, that
 * says which parameters were given. toJson writes the same sixteen keys in the order of options.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookingDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookingData>() {
  /**
   * Order matters here: selectName returns the index of the matched key, and the when branches in
   * fromJson map each index to a property, so inserting a key shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amenity",
      "amenity_id", "created_at", "created_by_user", "created_by_user_id",
      "credit_cost", "date", "end_time", "for_user", "id", "special_requests",
      "start_time", "title", "updated_at", "user_id", "digital_waiver")

  private val nullableAmenityDataAdapter: JsonAdapter<AmenityData?> =
      moshi.adapter(AmenityData::class.java, emptySet(), "amenity")

  /**
   * This one adapter serves all five Int fields (amenity_id, created_by_user_id, credit_cost, id
   * and user_id), and the boxed Int lets a JSON null come back as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "amenityId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "createdAt")

  private val nullableUserDataAdapter: JsonAdapter<UserData?> =
      moshi.adapter(UserData::class.java, emptySet(), "createdByUser")

  private val nullableWaiverAdapter: JsonAdapter<Waiver?> =
      moshi.adapter(Waiver::class.java, emptySet(), "digitalWaiver")

  /**
   * Filled lazily by the first fromJson and volatile so other threads see the stored reference;
   * concurrent first calls may each do the lookup before one result is kept.
   */
  @Volatile
  private var constructorRef: Constructor<BookingData>? = null

  /**
   * The capacity of 33 is exactly the length of "GeneratedJsonAdapter(BookingData)": 21 + 11 + 1
   * characters.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BookingData").append(')')
  }

  override fun fromJson(reader: JsonReader): BookingData {
    // Every property starts as null, so a key absent from the JSON reaches the constructor as
    // null, and a key repeated in the object keeps its last value.
    var amenityId: Int? = null
    var specialRequests: String? = null
    var userId: Int? = null
    var digitalWaiver: Waiver? = null
    // Starts with all bits set; in the Kotlin default-argument constructor, a set bit asks for a
    // parameter's declared default instead of the value passed.
    var mask = -1
    var amenity: AmenityData? = null
    var createdAt: String? = null
    var createdByUser: UserData? = null
    var createdByUserId: Int? = null
    var creditCost: Int? = null
    var date: String? = null
    var endTime: String? = null
    var forUser: UserData? = null
    var id: Int? = null
    var startTime: String? = null
    var title: String? = null
    var updatedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amenity = nullableAmenityDataAdapter.fromJson(reader)
        1 -> amenityId = nullableIntAdapter.fromJson(reader)
        2 -> createdAt = nullableStringAdapter.fromJson(reader)
        3 -> createdByUser = nullableUserDataAdapter.fromJson(reader)
        4 -> createdByUserId = nullableIntAdapter.fromJson(reader)
        5 -> creditCost = nullableIntAdapter.fromJson(reader)
        6 -> date = nullableStringAdapter.fromJson(reader)
        7 -> endTime = nullableStringAdapter.fromJson(reader)
        8 -> forUser = nullableUserDataAdapter.fromJson(reader)
        9 -> id = nullableIntAdapter.fromJson(reader)
        10 -> specialRequests = nullableStringAdapter.fromJson(reader)
        11 -> startTime = nullableStringAdapter.fromJson(reader)
        12 -> title = nullableStringAdapter.fromJson(reader)
        13 -> updatedAt = nullableStringAdapter.fromJson(reader)
        14 -> userId = nullableIntAdapter.fromJson(reader)
        15 -> {
          digitalWaiver = nullableWaiverAdapter.fromJson(reader)
          // Clears bit 15 (0x8000), the position of digitalWaiver among the parameters, so the
          // parsed value is used even when it is null: -1 becomes 0xffff7fff, or -32769. Without
          // the key, the bit stays set.
          mask = mask and 0xffff7fff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the reader at the value, and skipValue discards it, nested
          // objects included.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This list must match the synthetic constructor exactly (the sixteen property types, an int
    // mask and the marker class), or getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<BookingData> = this.constructorRef ?:
        BookingData::class.java.getDeclaredConstructor(AmenityData::class.java, Int::class.javaObjectType,
        String::class.java, UserData::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        String::class.java, String::class.java, UserData::class.java, Int::class.javaObjectType,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaObjectType, Waiver::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments follow the lookup's order, and the trailing null fills the marker slot.
    return localConstructor.newInstance(
        amenity,
        amenityId,
        createdAt,
        createdByUser,
        createdByUserId,
        creditCost,
        date,
        endTime,
        forUser,
        id,
        specialRequests,
        startTime,
        title,
        updatedAt,
        userId,
        digitalWaiver,
        mask,
        null
    )
  }

  /**
   * After each name, every property is passed to its adapter whether null or not, so nulls are not
   * filtered here.
   */
  override fun toJson(writer: JsonWriter, value: BookingData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amenity")
    nullableAmenityDataAdapter.toJson(writer, value.amenity)
    writer.name("amenity_id")
    nullableIntAdapter.toJson(writer, value.amenityId)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("created_by_user")
    nullableUserDataAdapter.toJson(writer, value.createdByUser)
    writer.name("created_by_user_id")
    nullableIntAdapter.toJson(writer, value.createdByUserId)
    writer.name("credit_cost")
    nullableIntAdapter.toJson(writer, value.creditCost)
    writer.name("date")
    nullableStringAdapter.toJson(writer, value.date)
    writer.name("end_time")
    nullableStringAdapter.toJson(writer, value.endTime)
    writer.name("for_user")
    nullableUserDataAdapter.toJson(writer, value.forUser)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("special_requests")
    nullableStringAdapter.toJson(writer, value.specialRequests)
    writer.name("start_time")
    nullableStringAdapter.toJson(writer, value.startTime)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value.userId)
    writer.name("digital_waiver")
    nullableWaiverAdapter.toJson(writer, value.digitalWaiver)
    writer.endObject()
  }
}
