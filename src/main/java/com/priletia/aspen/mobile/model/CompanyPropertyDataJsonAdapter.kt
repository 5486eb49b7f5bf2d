/*
 * Reads and writes CompanyPropertyData as a JSON object through Moshi, with one name per field
 * except the transient contactInviteEmail. The field adapters are looked up once in the
 * constructor and shared: one String adapter serves unitsJson and contact_invite_email, and one
 * Int adapter serves all three id fields. fromJson records in a bit mask which names appeared. It
 * passes that mask to the data class's defaults constructor, which is found by reflection on first
 * use and then cached, so absent fields take their Kotlin defaults.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CompanyPropertyDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanyPropertyData>() {
  /**
   * The order of these names fixes the indices that selectName returns in fromJson, so reordering
   * them means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("property", "units", "unitsJson",
      "contact", "contactId", "contact_id", "property_id", "contact_invite_email")

  private val nullablePropertyAdapter: JsonAdapter<Property?> = moshi.adapter(Property::class.java,
      emptySet(), "property")

  private val nullableMutableListOfUnitsDataAdapter: JsonAdapter<List<UnitsData>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, UnitsData::class.java),
      emptySet(), "units")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "unitsJson")

  private val nullableUserDataAdapter: JsonAdapter<UserData?> = moshi.adapter(UserData::class.java,
      emptySet(), "contact")

  /**
   * javaObjectType asks for the boxed Integer adapter, so JSON null becomes a null Int instead of
   * failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "contactId")

  /**
   * Volatile makes a constructor looked up on one thread visible to the others; two threads racing
   * may both look it up, which only repeats the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<CompanyPropertyData>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CompanyPropertyData").append(')')
  }

  override fun fromJson(reader: JsonReader): CompanyPropertyData {
    var property: Property? = null
    var units: List<UnitsData>? = null
    var unitsJson: String? = null
    var contact: UserData? = null
    var contactId: Int? = null
    var contact_id: Int? = null
    var property_id: Int? = null
    var contact_invite_email: String? = null
    // Every bit starts set, meaning "use the default", and each field read clears its own bit. For
    // {"contact_id":5} only bit 5 is cleared, so the other fields keep their defaults; bit 8, for
    // contactInviteEmail, is never cleared.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          property = nullablePropertyAdapter.fromJson(reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          units = nullableMutableListOfUnitsDataAdapter.fromJson(reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          unitsJson = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          contact = nullableUserDataAdapter.fromJson(reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          contactId = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          contact_id = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          property_id = nullableIntAdapter.fromJson(reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          contact_invite_email = nullableStringAdapter.fromJson(reader)
          mask = mask and (1 shl 7).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown names and their values are consumed, so extra server fields are ignored and do
          // not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The transient contactInviteEmail always takes its default, so the defaults constructor is used.
    val localConstructor: Constructor<CompanyPropertyData> = this.constructorRef ?:
        CompanyPropertyData::class.java.getDeclaredConstructor(Property::class.java,
        List::class.java, String::class.java, UserData::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
        String::class.java, Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
        also {
      // Caches the reflective lookup; it runs once per adapter instance unless threads race.
      this.constructorRef = it
    }
    // Arguments follow the constructor's parameter order: the nine fields, with null for
    // contactInviteEmail, then the mask and a null marker argument that the defaults constructor
    // signature requires.
    return localConstructor.newInstance(
        property,
        units,
        unitsJson,
        contact,
        contactId,
        contact_id,
        property_id,
        contact_invite_email,
        null,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CompanyPropertyData?) {
    // A null value is rejected here, so callers that need null output must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every listed field is written even when null, so the output carries explicit nulls.
    // contactInviteEmail is never written, so reading this JSON back leaves it null.
    writer.beginObject()
    writer.name("property")
    nullablePropertyAdapter.toJson(writer, value_.property)

    writer.name("units")
    nullableMutableListOfUnitsDataAdapter.toJson(writer, value_.units)

    writer.name("unitsJson")
    nullableStringAdapter.toJson(writer, value_.unitsJson)

    writer.name("contact")
    nullableUserDataAdapter.toJson(writer, value_.contact)

    writer.name("contactId")
    nullableIntAdapter.toJson(writer, value_.contactId)

    writer.name("contact_id")
    nullableIntAdapter.toJson(writer, value_.contact_id)

    writer.name("property_id")
    nullableIntAdapter.toJson(writer, value_.property_id)

    writer.name("contact_invite_email")
    nullableStringAdapter.toJson(writer, value_.contact_invite_email)

    writer.endObject()
  }
}
