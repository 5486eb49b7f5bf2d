/*
 * Converts between JSON objects and AboutData using Moshi's streaming reader and writer. Reading
 * matches each key against a fixed option list, decodes matched values through one shared nullable
 * string adapter and skips any other key. Writing emits all three keys in a fixed order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AboutDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AboutData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title",
      "text",
      "copyright")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AboutData").append(')')
      }

  override fun fromJson(reader: JsonReader): AboutData {
    var title: String? = null
    var text: String? = null
    var copyright: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that appears twice keeps its last value, and a key that is absent leaves its field
        // null.
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> text = nullableStringAdapter.fromJson(reader)
        2 -> copyright = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AboutData(
        title = title,
        text = text,
        copyright = copyright
    )
  }

  override fun toJson(writer: JsonWriter, value: AboutData?) {
    // Only a null object is rejected here; null fields go through the nullable adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("copyright")
    nullableStringAdapter.toJson(writer, value.copyright)
    writer.endObject()
  }
}
