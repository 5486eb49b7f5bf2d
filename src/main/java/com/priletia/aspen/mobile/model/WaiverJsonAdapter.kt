/*
 * Converts Waiver objects to and from JSON objects with Moshi. fromJson matches each key against a
 * fixed options table and hands the value to a child adapter for its type. It records in a bitmask
 * which properties were present, then builds the object through the Kotlin default-arguments
 * constructor, which is looked up by reflection once and cached. toJson writes the properties back
 * under the same keys in the same order. The child adapters are created once, in the constructor,
 * and shared by all calls.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WaiverJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Waiver>() {
  /**
   * Each position here is the index selectName returns, so the branches in fromJson must match
   * this order. The key "file" at index 12 fills fileWaiver.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "booking", "amenity_id",
      "user_id", "date", "title", "digital_waiver_id", "file_id", "type", "created_at", "updated_at",
      "amenity", "file", "can_sign")

  /**
   * One Int adapter serves all five Int properties: id, amenityId, userId, digitalWaiverId and
   * fileId. The String adapter is shared the same way by its five properties.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableBookingDataAdapter: JsonAdapter<BookingData?> =
      moshi.adapter(BookingData::class.java, emptySet(), "booking")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "date")

  private val nullableAmenityDataAdapter: JsonAdapter<AmenityData?> =
      moshi.adapter(AmenityData::class.java, emptySet(), "amenity")

  private val nullableFileWaiverAdapter: JsonAdapter<FileWaiver?> =
      moshi.adapter(FileWaiver::class.java, emptySet(), "fileWaiver")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canSign")

  /**
   * Filled on the first fromJson call. Later calls on any thread reuse it without another
   * reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Waiver>? = null

  /**
   * A capacity of 28 is exactly the length of the result, "GeneratedJsonAdapter(Waiver)".
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Waiver").append(')') }

  override fun fromJson(reader: JsonReader): Waiver {
    var id: Int? = null
    var booking: BookingData? = null
    var amenityId: Int? = null
    var userId: Int? = null
    var date: String? = null
    var title: String? = null
    var digitalWaiverId: Int? = null
    var fileId: Int? = null
    var type: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var amenity: AmenityData? = null
    var fileWaiver: FileWaiver? = null
    var canSign: Boolean? = null
    // Starts with all bits set, meaning every property takes its default. Bit n is cleared when
    // the key at options index n is read. For example, reading only "id" and "title" clears bits 0
    // and 5, leaving 0xffffffde (-34).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = nullableIntAdapter.fromJson(reader)
          // An explicit JSON null also clears the bit, but the value stored is the same null the
          // default would give.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // booking
          booking = nullableBookingDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // amenityId
          amenityId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // userId
          userId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // date
          date = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // title
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // digitalWaiverId
          digitalWaiverId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // fileId
          fileId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // type
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // createdAt
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          // updatedAt
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          // amenity
          amenity = nullableAmenityDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // fileWaiver
          fileWaiver = nullableFileWaiverAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // canSign
          canSign = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor takes the fourteen properties, then the mask as a primitive int,
    // then a marker argument. For each set bit in the mask, it substitutes that property's default
    // value.
    val localConstructor = constructorRef ?:
        Waiver::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        BookingData::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        String::class.java, String::class.java, String::class.java, AmenityData::class.java,
        FileWaiver::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }

    // The arguments must follow the declaration order of Waiver's properties. The trailing null
    // fills the marker slot.
    return localConstructor.newInstance(
        id,
        booking,
        amenityId,
        userId,
        date,
        title,
        digitalWaiverId,
        fileId,
        type,
        createdAt,
        updatedAt,
        amenity,
        fileWaiver,
        canSign,
        mask0,
        null
    )
  }

  /**
   * Writes every property, including null ones, under its JSON key in options order. Whether null
   * entries appear in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Waiver?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("booking")
    nullableBookingDataAdapter.toJson(writer, value.booking)
    writer.name("amenity_id")
    nullableIntAdapter.toJson(writer, value.amenityId)
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value.userId)
    writer.name("date")
    nullableStringAdapter.toJson(writer, value.date)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("digital_waiver_id")
    nullableIntAdapter.toJson(writer, value.digitalWaiverId)
    writer.name("file_id")
    nullableIntAdapter.toJson(writer, value.fileId)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("amenity")
    nullableAmenityDataAdapter.toJson(writer, value.amenity)
    writer.name("file")
    nullableFileWaiverAdapter.toJson(writer, value.fileWaiver)
    writer.name("can_sign")
    nullableBooleanAdapter.toJson(writer, value.canSign)
    writer.endObject()
  }
}
