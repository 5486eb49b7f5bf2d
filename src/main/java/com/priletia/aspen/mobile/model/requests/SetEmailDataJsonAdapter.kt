/*
 * Converts SetEmailData to and from a JSON object with the keys email and email_confirmation,
 * using one nullable String adapter for both. fromJson records which of the two keys occurred and
 * skips any others. It then fills a new SetEmailData only for the keys it saw. toJson always
 * writes both names in that order and throws on a null object.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SetEmailDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetEmailData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "email_confirmation")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SetEmailData").append(')') }

  public override fun fromJson(reader: JsonReader): SetEmailData {
    var email: String? = null
    var emailConfirmation: String? = null
    var email_set = false
    // Because SetEmailData's properties default to null, an absent key and an explicit null both
    // end as null; the flags only change the outcome if those defaults change.
    var email_confirmation_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
      0 -> {
          email = this.nullableStringAdapter.fromJson(reader)
          email_set = true
      }
      1 -> {
          emailConfirmation = this.nullableStringAdapter.fromJson(reader)
          email_confirmation_set = true
      }
      -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards a whole nested object or array, so unknown keys are ignored
          // whatever shape their values have.
          reader.skipValue()
      }
      }
    }
    reader.endObject()
    val result = SetEmailData()
    result.email = if (email_set) email else result.email
    result.emailConfirmation = if (email_confirmation_set) emailConfirmation else
        result.emailConfirmation
    return result
  }

  public override fun toJson(writer: JsonWriter, value: SetEmailData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    this.nullableStringAdapter.toJson(writer, value.email)
    writer.name("email_confirmation")
    this.nullableStringAdapter.toJson(writer, value.emailConfirmation)
    writer.endObject()
  }
}
