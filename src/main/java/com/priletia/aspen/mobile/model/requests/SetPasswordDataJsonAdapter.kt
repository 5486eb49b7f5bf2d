/*
 * Maps SetPasswordData to a JSON object whose keys are current, password, password_confirmation
 * and token, sharing one nullable String adapter across all four. The current key maps to the
 * currentPassword property, so the JSON and Kotlin names differ there. fromJson collects values
 * and seen-flags in one pass, skipping unknown keys, then creates SetPasswordData and overwrites
 * only the properties whose keys appeared. toJson writes the keys in the same order and throws on
 * a null object.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SetPasswordDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetPasswordData>() {
  /**
   * The indexes 0 to 3 follow this order in the when branches, and index 0, current, fills
   * currentPassword.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("current", "password",
      "password_confirmation", "token")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "currentPassword")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SetPasswordData").append(')') }

  public override fun fromJson(reader: JsonReader): SetPasswordData {
    var currentPassword: String? = null
    var password: String? = null
    var passwordConfirmation: String? = null
    var token: String? = null
    // A present key, even one with a null value, replaces the constructor's value, while an absent
    // key, such as token in {"current": "a"}, keeps it.
    var current_password_set = false
    var password_set = false
    var password_confirmation_set = false
    var token_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
      0 -> {
          currentPassword = this.nullableStringAdapter.fromJson(reader)
          current_password_set = true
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
    val result = SetPasswordData()
    result.currentPassword = if (current_password_set) currentPassword else result.currentPassword
    result.password = if (password_set) password else result.password
    result.passwordConfirmation = if (password_confirmation_set) passwordConfirmation else
        result.passwordConfirmation
    result.token = if (token_set) token else result.token
    return result
  }

  public override fun toJson(writer: JsonWriter, value: SetPasswordData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Written under current, the same key fromJson reads, so a round trip keeps currentPassword.
    writer.name("current")
    this.nullableStringAdapter.toJson(writer, value.currentPassword)
    writer.name("password")
    this.nullableStringAdapter.toJson(writer, value.password)
    writer.name("password_confirmation")
    this.nullableStringAdapter.toJson(writer, value.passwordConfirmation)
    writer.name("token")
    this.nullableStringAdapter.toJson(writer, value.token)
    writer.endObject()
  }
}
