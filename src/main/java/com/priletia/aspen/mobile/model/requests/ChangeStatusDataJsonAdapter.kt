/*
 * Turns a JSON object with the keys id, status, service_request_comment and extended_delay_date
 * into a ChangeStatusData, and writes one back out with Moshi. While reading, a bit mask records
 * which of the four keys appeared. The object is then built through a reflected constructor that
 * takes the four values plus that mask, so keys that were absent fall back to the class's
 * defaults. That constructor is looked up on the first read and cached for later ones.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChangeStatusDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChangeStatusData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status",
      "service_request_comment", "extended_delay_date")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<ChangeStatusData>? = null

  /**
   * The capacity of 38 is the exact length of the result: 21 for the prefix, 16 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ChangeStatusData").append(')') }

  override fun fromJson(reader: JsonReader): ChangeStatusData {
    var id: Int? = null
    var status: String? = null
    var serviceRequestComment: String? = null
    var extendedDelayDate: String? = null
    // All 32 bits start set, and each key that is read clears its own bit, from id at bit 0 to
    // extended_delay_date at bit 3, even when the value is JSON null; if only id and status
    // arrive, the mask ends as 0xfffffffc.
    var mask = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          serviceRequestComment = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          extendedDelayDate = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ChangeStatusData>? = constructorRef
    val constructor = localConstructor ?: ChangeStatusData::class.java.getDeclaredConstructor(
        Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
    // The two trailing arguments are the mask and a null marker, matching the Kotlin
    // default-argument constructor signature looked up above.
    return constructor.newInstance(
        id,
        status,
        serviceRequestComment,
        extendedDelayDate,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChangeStatusData?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)

    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)

    writer.name("service_request_comment")
    nullableStringAdapter.toJson(writer, value_.serviceRequestComment)

    writer.name("extended_delay_date")
    nullableStringAdapter.toJson(writer, value_.extendedDelayDate)

    writer.endObject()
  }
}
