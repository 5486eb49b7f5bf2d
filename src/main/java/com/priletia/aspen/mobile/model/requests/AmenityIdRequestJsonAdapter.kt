/*
 * Reads and writes AmenityIdRequest as a one-key JSON object with Moshi. Reading tracks in a
 * bitmask whether amenity_id appeared and builds the instance through the cached default-argument
 * constructor. Writing emits amenity_id through the same nullable Int adapter.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AmenityIdRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AmenityIdRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amenity_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "amenity_id")

  @Volatile
  private var constructorRef: Constructor<AmenityIdRequest>? = null

  /**
   * The capacity of 38 is the exact length of the text built here.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AmenityIdRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): AmenityIdRequest {
    var amenity_id: Int? = null
    // Starts with all bits set, so a missing amenity_id takes its default. Reading the key clears
    // bit 0, giving 0xfffffffe even when the value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          amenity_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Cached after the first call so that reflection runs once per adapter; @Volatile makes the
    // stored reference visible to other threads.
    val localConstructor: Constructor<AmenityIdRequest> = this.constructorRef ?:
        AmenityIdRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(amenity_id, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: AmenityIdRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amenity_id")
    nullableIntAdapter.toJson(writer, value.amenity_id)
    writer.endObject()
  }
}
