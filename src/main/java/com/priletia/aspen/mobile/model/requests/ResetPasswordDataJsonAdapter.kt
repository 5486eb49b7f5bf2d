/*
 * Maps ResetPasswordData to a JSON object with the keys email, password, password_confirmation and
 * token, all read and written through the same nullable String adapter. fromJson reads each
 * recognised key into a local and marks it as seen, and skips any other key together with its
 * value. After endObject it creates ResetPasswordData with the no-argument constructor and
 * overwrites only the properties whose keys appeared. toJson writes the four names in a fixed
 * order and rejects a null object.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResetPasswordData>() {
  /**
   * The indexes 0 to 3 that selectName returns follow this order and select the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("email", "password",
      "password_confirmation", "token")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ResetPasswordData").append(')') }

  public override fun fromJson(reader: JsonReader): ResetPasswordData {
    var email: String? = null
    var password: String? = null
    var passwordConfirmation: String? = null
    var token: String? = null
    var email_set = false
    var password_set = false
    var password_confirmation_set = false
    var token_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
      0 -> {
          email = this.nullableStringAdapter.fromJson(reader)
          email_set = true
      }
      1 -> {
          password = this.nullableStringAdapter.fromJson(reader)
          password_set = true
      }
      2 -> {
          passwordConfirmation = this.nullableStringAdapter.fromJson(reader)
          password_confirmation_set = true
      }
      3 -> {
          token = this.nullableStringAdapter.fromJson(reader)
          token_set = true
      }
      -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
      }
      }
    }
    reader.endObject()
    val result = ResetPasswordData()
    result.email = if (email_set) email else result.email
    result.password = if (password_set) password else result.password
    // A key sent as null still counts as set, so {"token": null} leaves token null whatever the
    // constructor assigns, while an omitted token keeps the constructor's value.
    result.passwordConfirmation = if (password_confirmation_set) passwordConfirmation else
        result.passwordConfirmation
    result.token = if (token_set) token else result.token
    return result
  }

  public override fun toJson(writer: JsonWriter, value: ResetPasswordData?) {
    // Null objects are refused here; a caller that needs to write null has to wrap this adapter
    // with nullSafe(), as the message says.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    this.nullableStringAdapter.toJson(writer, value.email)
    writer.name("password")
    this.nullableStringAdapter.toJson(writer, value.password)
    writer.name("password_confirmation")
    this.nullableStringAdapter.toJson(writer, value.passwordConfirmation)
    writer.name("token")
    this.nullableStringAdapter.toJson(writer, value.token)
    writer.endObject()
  }
}
