/*
 * Converts InviteUserRequest to and from a JSON object with the keys property_id, email and role.
 * Reading records which keys arrived in a bit mask and passes that mask to the class's synthetic
 * default-argument constructor. As a result, omitted keys take the defaults declared on
 * InviteUserRequest. That constructor is found by reflection on first use and kept in
 * constructorRef for later calls.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/*
 * A generated json adapter class, also serving as a record of the JSON
 * names of InviteUserRequest's members.
 */
internal class InviteUserRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InviteUserRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("property_id",
      "email", 
      "role")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
      "propertyId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "email")

  // Cached synthetic defaults constructor, looked up on first use
  @Volatile
  private var constructorRef: Constructor<InviteUserRequest>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("InviteUserRequest").append(')')  }

  override fun fromJson(reader: JsonReader): InviteUserRequest {
    var propertyId: Int? = null
    var email: String? = null
    var role: String? = null
    reader.beginObject()
    // Starts with every bit set (-1); a set bit n tells the constructor to use the default for
    // parameter n.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->  {
            propertyId = nullableIntAdapter.fromJson(reader)
            // Clearing bit 0 marks propertyId as supplied, and bits 1 and 2 do the same for email
            // and role; JSON holding only email gives -1 and 0xfffffffd = -3, so propertyId and
            // role keep their defaults.
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 ->  {
            email = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 ->  {
            role = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup takes the three property types, the int mask and the marker type; concurrent
    // first calls may each perform the lookup before the reference is stored.
    val localConstructor: Constructor<InviteUserRequest> = this.constructorRef
        ?: InviteUserRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(propertyId, email, role, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: InviteUserRequest?) {
    // A null request is rejected; callers that may hold null must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("property_id")
    nullableIntAdapter.toJson(writer, value.propertyId)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("role")
    nullableStringAdapter.toJson(writer, value.role)
    writer.endObject()
  }
}
