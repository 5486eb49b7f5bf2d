/*
 * Reads and writes UserContactData as a JSON object with the keys id, first_name, last_name,
 * status and email. fromJson starts every field at null, fills each field whose key matches, and
 * builds the object after the reader leaves it. toJson writes all five keys in the same order. A
 * single string adapter serves all four text fields.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserContactDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserContactData>() {
  /**
   * The order here sets the indexes that selectName returns, so 0 is id and 4 is email; reordering
   * it means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "first_name", "last_name",
      "status", "email")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "userContactId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "userContactFirstName")

  /**
   * The capacity 37 equals the length of "GeneratedJsonAdapter(UserContactData)".
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("UserContactData").append(')')
  }

  override fun fromJson(reader: JsonReader): UserContactData {
    var userContactId: Int? = null
    var userContactFirstName: String? = null
    var userContactLastName: String? = null
    var userContactStatus: String? = null
    var userContactEmail: String? = null

    // beginObject throws if the next token is not an object, for example a JSON array.
    reader.beginObject()
    while (reader.hasNext()) {
      // A key missing from the JSON leaves its field null; a repeated key keeps the last value
      // read.
      when (reader.selectName(options)) {
        0 -> userContactId = nullableIntAdapter.fromJson(reader)
        1 -> userContactFirstName = nullableStringAdapter.fromJson(reader)
        2 -> userContactLastName = nullableStringAdapter.fromJson(reader)
        3 -> userContactStatus = nullableStringAdapter.fromJson(reader)
        4 -> userContactEmail = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserContactData(
        userContactId = userContactId,
        userContactFirstName = userContactFirstName,
        userContactLastName = userContactLastName,
        userContactStatus = userContactStatus,
        userContactEmail = userContactEmail
    )
  }

  override fun toJson(writer: JsonWriter, value: UserContactData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.userContactId)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value.userContactFirstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.userContactLastName)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.userContactStatus)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.userContactEmail)
    writer.endObject()
  }
}
