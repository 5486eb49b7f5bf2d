/*
 * Converts SignWaiverRequest to and from JSON with Moshi. Decoding reads the object key by key,
 * matches names against a fixed options table, and records in a bitmask which properties were
 * present. It then builds the instance through the class's default-argument constructor, which is
 * looked up reflectively once and cached, so absent properties take their declared defaults.
 * Encoding writes all seven keys in a fixed order through the shared string and integer adapters.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SignWaiverRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SignWaiverRequest>() {
  /**
   * Positions here are what selectName returns, so this order must match the when branches in
   * fromJson; a name not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("signature", "initials",
      "printed_name", "emergency_contact", "relationship_to_member", "phone", "booking_id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "signature")

  /**
   * javaObjectType requests java.lang.Integer rather than the primitive, so a JSON null decodes to
   * null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "bookingId")

  /**
   * Filled on the first decode; two threads decoding at once may each look the constructor up, and
   * either stored result is equivalent.
   */
  @Volatile
  private var constructorRef: Constructor<SignWaiverRequest>? = null

  /**
   * 39 is exactly the text's length: 21 for the prefix, 17 for the class name, 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SignWaiverRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): SignWaiverRequest {
      var signature: String? = null
      var initials: String? = null
      var printedName: String? = null
      var emergencyContact: String? = null
      var relationshipToMember: String? = null
      var phone: String? = null
      var bookingId: Int? = null
      // All bits start set; reading a property clears its bit, and a still-set bit tells the
      // constructor to use that parameter's default. Example: reading only signature and
      // booking_id clears bits 0 and 6, so the other five properties keep their null defaults.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              0 -> {
                  signature = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xFFFFFFFE.toInt()
              }
              1 -> {
                  initials = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xFFFFFFFD.toInt()
              }
              2 -> {
                  printedName = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xFFFFFFFB.toInt()
              }
              3 -> {
                  emergencyContact = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xFFFFFFF7.toInt()
              }
              4 -> {
                  relationshipToMember = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xFFFFFFEF.toInt()
              }
              5 -> {
                  phone = this.nullableStringAdapter.fromJson(reader)
                  mask0 = mask0 and 0xFFFFFFDF.toInt()
              }
              6 -> {
                  bookingId = this.nullableIntAdapter.fromJson(reader)
                  mask0 = mask0 and 0xFFFFFFBF.toInt()
              }
              -1 -> {
                  // Unknown name, skip.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      val localConstructor: Constructor<SignWaiverRequest>? = this.constructorRef
      val result: SignWaiverRequest
      if (localConstructor == null) {
          // The parameters are the seven properties, then the Int mask, then the marker type that
          // picks out Kotlin's default-argument constructor.
          val constructor =
              SignWaiverRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Integer::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER)
          this.constructorRef = constructor
          // The trailing null fills the marker slot.
          result = constructor.newInstance(signature, initials, printedName, emergencyContact,
              relationshipToMember, phone, bookingId, mask0, null)
      } else {
          result = localConstructor.newInstance(signature, initials, printedName, emergencyContact,
              relationshipToMember, phone, bookingId, mask0, null)
      }
      return result
  }

  override fun toJson(writer: JsonWriter, value: SignWaiverRequest?) {
      // Null values are rejected here; wrapping this adapter with nullSafe() handles them instead.
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every key is written even for null properties; whether those nulls appear in the output
      // depends on the writer's serializeNulls setting.
      writer.beginObject()
      writer.name("signature")
      this.nullableStringAdapter.toJson(writer, value.signature)
      writer.name("initials")
      this.nullableStringAdapter.toJson(writer, value.initials)
      writer.name("printed_name")
      this.nullableStringAdapter.toJson(writer, value.printedName)
      writer.name("emergency_contact")
      this.nullableStringAdapter.toJson(writer, value.emergencyContact)
      writer.name("relationship_to_member")
      this.nullableStringAdapter.toJson(writer, value.relationshipToMember)
      writer.name("phone")
      this.nullableStringAdapter.toJson(writer, value.phone)
      writer.name("booking_id")
      this.nullableIntAdapter.toJson(writer, value.bookingId)
      writer.endObject()
  }
}
