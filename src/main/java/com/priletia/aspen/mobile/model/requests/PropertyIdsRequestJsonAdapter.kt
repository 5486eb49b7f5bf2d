/*
 * Reads and writes PropertyIdsRequest as a JSON object with one property_ids array of nullable
 * integers. fromJson collects the list and then builds the object through the class's
 * defaults-aware constructor. That constructor is found by reflection once and then cached. A
 * bitmask passed with it tells the constructor which parameters were read and which should take
 * their declared defaults.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PropertyIdsRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PropertyIdsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("property_ids")

  private val nullableMutableListOfNullableIntAdapter: JsonAdapter<List<Int?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "propertyIds")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PropertyIdsRequest").append(')') }

  @Volatile
  private var constructorRef: Constructor<PropertyIdsRequest>? = null

  public override fun fromJson(reader: JsonReader): PropertyIdsRequest {
    var propertyIds: List<Int?>? = null
    // Every bit starts set, meaning use the declared default; if property_ids is absent the mask
    // stays -1 and propertyIds takes its default null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
      0 -> {
          propertyIds = this.nullableMutableListOfNullableIntAdapter.fromJson(reader)
          // Clear bit 0 so the defaults constructor uses the read value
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
    val localConstructorRef = this.constructorRef
        ?: PropertyIdsRequest::class.java.getDeclaredConstructor(MutableList::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // The trailing null fills the marker parameter; after the key is read the mask is -1 and
    // 0xfffffffe = -2, so bit 0 is clear and the read list, even a null one, is used.
    return localConstructorRef.newInstance(propertyIds, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value: PropertyIdsRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("property_ids")
    this.nullableMutableListOfNullableIntAdapter.toJson(writer, value.propertyIds)
    writer.endObject()
  }
}
