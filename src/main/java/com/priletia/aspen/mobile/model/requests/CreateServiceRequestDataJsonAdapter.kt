/*
 * Reads and writes CreateServiceRequestData as a JSON object with six snake_case keys. fromJson
 * collects each value into a local variable and calls the constructor only after the object is
 * closed. The keys details, type_id and repeat_service_request are required, while property_id,
 * floor and unit may be null or absent. toJson writes all six keys from the object's properties in
 * a fixed order.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateServiceRequestDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateServiceRequestData>() {
  /**
   * selectName returns a key's position in this list, so the order here fixes the when branches
   * below; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("details", "property_id", "type_id",
      "repeat_service_request", "floor", "unit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "details")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "propertyId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "typeId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "unit")

  /**
   * The capacity of 46 is the exact length of the result: 21 for the prefix, 24 for the class name
   * and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CreateServiceRequestData").append(')') }

  override fun fromJson(reader: JsonReader): CreateServiceRequestData {
    var details: String? = null
    var propertyId: Int? = null
    var typeId: Int? = null
    var repeat: Int? = null
    var floor: Int? = null
    var unit: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats in the input, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // An explicit null for a required key fails here at once, reporting the JSON path, before
        // the rest of the object is read.
        0 -> details = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details",
            "details", reader)
        1 -> propertyId = nullableIntAdapter.fromJson(reader)
        2 -> typeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeId", "type_id",
            reader)
        3 -> repeat = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repeat",
            "repeat_service_request", reader)
        4 -> floor = nullableIntAdapter.fromJson(reader)
        5 -> unit = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is caught only here, after endObject; for example,
    // {"details":"x","type_id":2} fails on repeat_service_request.
    return CreateServiceRequestData(
        details = details ?: throw Util.missingProperty("details", "details", reader),
        propertyId = propertyId,
        typeId = typeId ?: throw Util.missingProperty("typeId", "type_id", reader),
        repeat = repeat ?: throw Util.missingProperty("repeat", "repeat_service_request", reader),
        floor = floor,
        unit = unit
    )
  }

  override fun toJson(writer: JsonWriter, value_: CreateServiceRequestData?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("details")
    stringAdapter.toJson(writer, value_.details)

    writer.name("property_id")
    nullableIntAdapter.toJson(writer, value_.propertyId)

    writer.name("type_id")
    intAdapter.toJson(writer, value_.typeId)

    writer.name("repeat_service_request")
    intAdapter.toJson(writer, value_.repeat)

    writer.name("floor")
    nullableIntAdapter.toJson(writer, value_.floor)

    writer.name("unit")
    nullableStringAdapter.toJson(writer, value_.unit)

    writer.endObject()
  }
}
