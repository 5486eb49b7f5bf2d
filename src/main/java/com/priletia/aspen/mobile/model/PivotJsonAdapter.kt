/*
 * Converts Pivot to and from a JSON object keyed company_id, contact_id, property_id, units and
 * user_id. fromJson collects values into locals and tracks in a bit mask which keys appeared. It
 * then builds Pivot through a cached reflective constructor, so keys that are absent keep Pivot's
 * null defaults. toJson writes all five keys in the same order.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PivotJsonAdapter(moshi: Moshi) : JsonAdapter<Pivot>() {
  private val options: JsonReader.Options = JsonReader.Options.of("company_id", "contact_id",
      "property_id", "units", "user_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "companyId")

  /**
   * Built from a parameterized List<UnitsData> type, so Moshi resolves the adapter for UnitsData
   * and applies it to each array item.
   */
  private val nullableMutableListOfUnitsDataAdapter: JsonAdapter<MutableList<UnitsData>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, UnitsData::class.java),
      emptySet(), "units")

  @Volatile
  private var constructorRef: Constructor<Pivot>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Pivot").append(')') }

  override fun fromJson(reader: JsonReader): Pivot {
    var companyId: Int? = null
    var contactId: Int? = null
    var propertyId: Int? = null
    var units: MutableList<UnitsData>? = null
    var userId: Int? = null
    // Bit n matches option n. If only units is present, bit 3 is cleared, giving 0xfffffff7, and
    // the other four parameters take Pivot's null defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          companyId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          contactId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          propertyId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          units = nullableMutableListOfUnitsDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          userId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types mirror Pivot's five properties, with the Int mask and the marker added
    // at the end. The lookup runs once and is then reused from constructorRef.
    val localConstructor = this.constructorRef ?: Pivot::class.java.getDeclaredConstructor(
        java.lang.Integer::class.java, java.lang.Integer::class.java, java.lang.Integer::class.java,
        MutableList::class.java, java.lang.Integer::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(companyId, contactId, propertyId, units, userId, mask0,
        null)
  }

  /**
   * A null Pivot throws here instead of being written as JSON null; wrapping the adapter with
   * nullSafe gives the null-writing behaviour.
   */
  override fun toJson(writer: JsonWriter, value: Pivot?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company_id")
    nullableIntAdapter.toJson(writer, value.companyId)

    writer.name("contact_id")
    nullableIntAdapter.toJson(writer, value.contactId)

    writer.name("property_id")
    nullableIntAdapter.toJson(writer, value.propertyId)

    writer.name("units")
    nullableMutableListOfUnitsDataAdapter.toJson(writer, value.units)

    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value.userId)

    writer.endObject()
  }
}
