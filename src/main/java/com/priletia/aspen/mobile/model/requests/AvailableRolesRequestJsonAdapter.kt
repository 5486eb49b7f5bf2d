/*
 * Reads and writes AvailableRolesRequest as JSON with Moshi. Reading parses role with a non-null
 * String adapter and property_required with a nullable Boolean adapter. It then checks that role
 * was set before building the instance through the cached default-argument constructor. Writing
 * emits both keys in a fixed order.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvailableRolesRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AvailableRolesRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("role", "property_required")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "role")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "propertyRequired")

  @Volatile
  private var constructorRef: Constructor<AvailableRolesRequest>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AvailableRolesRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): AvailableRolesRequest {
    var role: String? = null
    var propertyRequired: Boolean? = null
    // Only property_required has a default, so it alone clears a bit, bit 1, since bit 0 matches
    // role's position. Omitting the flag leaves the mask at -1 and the default null applies, while
    // reading it gives 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for role fails here with unexpectedNull instead of being stored.
        0 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
            reader)
        1 -> {
          propertyRequired = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<AvailableRolesRequest> = this.constructorRef ?:
        AvailableRolesRequest::class.java.getDeclaredConstructor(String::class.java,
        Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // A role key that never appeared leaves role null, which fails here with missingProperty.
    return localConstructor.newInstance(role ?: throw Util.missingProperty("role", "role",
        reader), propertyRequired, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: AvailableRolesRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("role")
    stringAdapter.toJson(writer, value.role)
    writer.name("property_required")
    nullableBooleanAdapter.toJson(writer, value.propertyRequired)
    writer.endObject()
  }
}
