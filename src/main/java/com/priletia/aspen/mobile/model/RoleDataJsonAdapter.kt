/*
 * Converts RoleData to and from a JSON object with the keys "id", "name" and "label", matching
 * incoming names against a fixed options table. fromJson starts every property as null, fills in
 * whichever keys appear, skips unknown ones and builds the object after the closing brace. toJson
 * writes the three keys back in the same fixed order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RoleDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RoleData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "label")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * The capacity 30 is the exact length of "GeneratedJsonAdapter(RoleData)": 21 + 8 + 1
   * characters.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RoleData").append(')') }

  override fun fromJson(reader: JsonReader): RoleData {
    var id: Int? = null
    var name: String? = null
    var label: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers are positions in options, so reordering that list without changing these
      // branches would send values to the wrong property; an absent key leaves its property null.
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> label = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RoleData(
        id = id,
        name = name,
        label = label
    )
  }

  override fun toJson(writer: JsonWriter, value: RoleData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.endObject()
  }
}
