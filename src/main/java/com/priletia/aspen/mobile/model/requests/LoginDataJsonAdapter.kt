/*
 * Converts LoginData to and from a JSON object with the keys email and password, both strings that
 * may be null. Reading notes which keys arrived and copies only those onto a LoginData made with
 * its no-argument constructor. An absent key therefore keeps the class default, while an explicit
 * null replaces it. Unknown keys are skipped, and writing emits both keys in that order.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/*
 * A generated json adapter class, also serving as a record of the JSON
 * names of LoginData's members.
 */
internal class LoginDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email",
      "password")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "email")

  /**
   * Capacity 31 matches "GeneratedJsonAdapter(LoginData)", counted as 21 + 9 + 1 characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("LoginData").append(')')  }

  override fun fromJson(reader: JsonReader): LoginData {
    var email: String? = null
    var password: String? = null

    var emailSet = false
    var passwordSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->  {
            email = nullableStringAdapter.fromJson(reader)
            emailSet = true
        }
        1 ->  {
            password = nullableStringAdapter.fromJson(reader)
            passwordSet = true
        }
        -1 -> {
          // An unmatched name is not consumed by selectName, so the name and its value are skipped
          // together.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = LoginData()
    result.email = if (emailSet) email else result.email
    result.password = if (passwordSet) password else result.password
    return result
  }

  override fun toJson(writer: JsonWriter, value: LoginData?) {
    // A null LoginData is rejected; callers that may hold null need the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("password")
    nullableStringAdapter.toJson(writer, value.password)
    writer.endObject()
  }
}
