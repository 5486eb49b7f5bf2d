/*
 * Converts a JSON object to UnitsData and back using the keys "floor" and "units". fromJson
 * matches each name against options and uses the returned index to pick the field and its adapter.
 * toJson writes both keys in a fixed order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UnitsDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UnitsData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("floor", "units")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "floor")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "units")

  /**
   * The capacity 31 is the exact length of "GeneratedJsonAdapter(UnitsData)".
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("UnitsData").append(')')
  }

  override fun fromJson(reader: JsonReader): UnitsData {
    var floor: Int? = null
    var units: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order; a missing key leaves its field null, and a repeated key
      // keeps the last value read.
      when (reader.selectName(options)) {
        0 -> floor = nullableIntAdapter.fromJson(reader)
        1 -> units = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UnitsData(
        floor = floor,
        units = units
    )
  }

  override fun toJson(writer: JsonWriter, value: UnitsData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("floor")
    nullableIntAdapter.toJson(writer, value.floor)
    writer.name("units")
    nullableStringAdapter.toJson(writer, value.units)
    writer.endObject()
  }
}
