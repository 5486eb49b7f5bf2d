/*
 * Converts AppColors to and from a JSON object whose five keys match the @Json names on AppColors.
 * fromJson matches each key by its position in options, decodes its value with one shared nullable
 * String adapter, and builds the object only after the closing brace. toJson writes the five keys
 * in a fixed order.
 */
package com.priletia.aspen.mobile.model.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppColorsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppColors>() {
  /**
   * The order here sets the numbers in fromJson, from primary_color as 0 to success_color as 4. A
   * new key needs a new branch with the matching number.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("primary_color", "secondary_color",
      "warning_color", "error_color", "success_color")

  /**
   * One adapter serves all five fields because each one is a nullable String. Moshi uses the field
   * name passed here in error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "primaryColor")

  /**
   * Builds "GeneratedJsonAdapter(AppColors)", which is 21 + 9 + 1 = 31 characters and fills the
   * initial capacity exactly.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AppColors").append(')') }

  /**
   * Keys that are absent leave their local as null, so {"error_color":"#FF0000"} gives an
   * AppColors with only errorColor set. A key that appears twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): AppColors {
    var primaryColor: String? = null
    var secondaryColor: String? = null
    var warningColor: String? = null
    var errorColor: String? = null
    var successColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> primaryColor = nullableStringAdapter.fromJson(reader)
        1 -> secondaryColor = nullableStringAdapter.fromJson(reader)
        2 -> warningColor = nullableStringAdapter.fromJson(reader)
        3 -> errorColor = nullableStringAdapter.fromJson(reader)
        4 -> successColor = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader ends up after this object, ready for whatever comes
    // next.
    reader.endObject()
    return AppColors(
        primaryColor = primaryColor,
        secondaryColor = secondaryColor,
        warningColor = warningColor,
        errorColor = errorColor,
        successColor = successColor
    )
  }

  override fun toJson(writer: JsonWriter, value: AppColors?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are written whether or not their fields are set. The writer's null settings
    // decide how a null value appears.
    writer.beginObject()
    writer.name("primary_color")
    nullableStringAdapter.toJson(writer, value.primaryColor)
    writer.name("secondary_color")
    nullableStringAdapter.toJson(writer, value.secondaryColor)
    writer.name("warning_color")
    nullableStringAdapter.toJson(writer, value.warningColor)
    writer.name("error_color")
    nullableStringAdapter.toJson(writer, value.errorColor)
    writer.name("success_color")
    nullableStringAdapter.toJson(writer, value.successColor)
    writer.endObject()
  }
}
