/*
 * Converts PaginationData to and from a JSON object with the keys page and per_page. Both keys are
 * read and written through one nullable Int adapter taken from the Moshi instance passed in.
 * Reading walks the object once and records which keys appeared. Only after that does it build a
 * PaginationData with the no-argument constructor and overwrite just the properties whose keys
 * were seen.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaginationDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaginationData>() {
  /**
   * The option indexes match the when branches in fromJson, with 0 for page and 1 for per_page, so
   * reordering these names would swap the two fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("page", "per_page")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "page")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PaginationData").append(')') }

  public override fun fromJson(reader: JsonReader): PaginationData {
    var page: Int? = null
    var perPage: Int? = null
    // The _set flags separate an absent key from an explicit null: for {} page keeps the
    // constructor's value, while {"page": null} replaces it with null.
    var page_set = false
    var per_page_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
      0 -> {
          page = this.nullableIntAdapter.fromJson(reader)
          page_set = true
      }
      1 -> {
          perPage = this.nullableIntAdapter.fromJson(reader)
          per_page_set = true
      }
      -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
      }
      }
    }
    reader.endObject()
    val result = PaginationData()
    result.page = if (page_set) page else result.page
    result.perPage = if (per_page_set) perPage else result.perPage
    return result
  }

  public override fun toJson(writer: JsonWriter, value: PaginationData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page")
    this.nullableIntAdapter.toJson(writer, value.page)
    writer.name("per_page")
    this.nullableIntAdapter.toJson(writer, value.perPage)
    writer.endObject()
  }
}
