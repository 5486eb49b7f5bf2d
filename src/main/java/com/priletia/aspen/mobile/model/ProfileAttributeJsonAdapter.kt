/*
 * Converts ProfileAttribute to and from a JSON object with id and name keys, and skips any other
 * key.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProfileAttributeJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileAttribute>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Capacity 38 equals the length of GeneratedJsonAdapter(ProfileAttribute).
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ProfileAttribute").append(')') }

  /**
   * ProfileAttribute declares no defaults, so no mask or reflection is needed. A missing key
   * leaves its local null, and the constructor is called directly. Duplicate keys overwrite, so
   * the last one wins.
   */
  override fun fromJson(reader: JsonReader): ProfileAttribute {
    var id: Int? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProfileAttribute(id, name)
  }

  /**
   * Writes id before name. A null value throws instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: ProfileAttribute?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)

    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)

    writer.endObject()
  }
}
