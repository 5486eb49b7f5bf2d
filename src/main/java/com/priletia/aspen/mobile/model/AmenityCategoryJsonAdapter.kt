/*
 * Reads and writes AmenityCategory as JSON with Moshi, mapping the JSON keys to the property
 * names. fromJson walks the object once, passes each key to an Int, String or Boolean adapter held
 * as a field according to its index in the option list, and skips unknown keys. toJson writes the
 * four keys back in a fixed order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AmenityCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AmenityCategory>() {
  /**
   * The indices follow this order: 0 is id, 1 is name, 2 is amenity_category_icon and 3 is
   * is_event, and the when in fromJson depends on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
    "name",
    "amenity_category_icon",
    "is_event")

  /**
   * javaObjectType asks for the boxed Integer adapter, so a JSON null can be returned as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "amenityCategoryId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "amenityCategoryName")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isEvent")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AmenityCategory").append(')')
      }

  override fun fromJson(reader: JsonReader): AmenityCategory {
    var amenityCategoryId: Int? = null
    var amenityCategoryName: String? = null
    var amenityCategoryIcon: String? = null
    var isEvent: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key leaves its field null, and a repeated key takes the last value seen.
        0 -> amenityCategoryId = nullableIntAdapter.fromJson(reader)
        1 -> amenityCategoryName = nullableStringAdapter.fromJson(reader)
        2 -> amenityCategoryIcon = nullableStringAdapter.fromJson(reader)
        3 -> isEvent = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AmenityCategory(
        amenityCategoryId = amenityCategoryId,
        amenityCategoryName = amenityCategoryName,
        amenityCategoryIcon = amenityCategoryIcon,
        isEvent = isEvent
    )
  }

  override fun toJson(writer: JsonWriter, value: AmenityCategory?) {
    // Null fields are accepted; only a null object throws here.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.amenityCategoryId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.amenityCategoryName)
    writer.name("amenity_category_icon")
    nullableStringAdapter.toJson(writer, value.amenityCategoryIcon)
    writer.name("is_event")
    nullableBooleanAdapter.toJson(writer, value.isEvent)
    writer.endObject()
  }
}
