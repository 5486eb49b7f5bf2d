/*
 * Reads and writes AddCommentRequest as JSON with Moshi. Reading matches keys against a fixed
 * options table and parses each value with a shared nullable Int or String adapter. It records in
 * a bitmask which keys appeared, then builds the instance through the default-argument
 * constructor, found by reflection and cached. Writing emits all three keys in a fixed order.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddCommentRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddCommentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("maintenance_order_id",
      "service_request_id", "comment_text")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maintenanceOrderId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "commentText")

  @Volatile
  private var constructorRef: Constructor<AddCommentRequest>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AddCommentRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): AddCommentRequest {
    var maintenanceOrderId: Int? = null
    var serviceRequestId: Int? = null
    var commentText: String? = null
    // Every bit set means every parameter takes its default, and reading a key clears its bit: bit
    // 0 is maintenanceOrderId, bit 1 serviceRequestId and bit 2 commentText. With only
    // comment_text present, the mask ends as 0xfffffffb.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          maintenanceOrderId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          serviceRequestId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          commentText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped along with their values, so extra fields in the input do not
          // make parsing fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective lookup runs only while nothing is cached. The trailing Int and marker
    // parameters are the ones Kotlin adds for default arguments, and the mask passed there tells
    // it which defaults to apply.
    val localConstructor: Constructor<AddCommentRequest> = this.constructorRef ?:
        AddCommentRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(maintenanceOrderId, serviceRequestId, commentText, mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: AddCommentRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("maintenance_order_id")
    nullableIntAdapter.toJson(writer, value.maintenanceOrderId)
    writer.name("service_request_id")
    nullableIntAdapter.toJson(writer, value.serviceRequestId)
    writer.name("comment_text")
    nullableStringAdapter.toJson(writer, value.commentText)
    writer.endObject()
  }
}
