/*
 * Converts UpdateUserData to and from JSON objects with Moshi, mapping 25 snake_case keys onto the
 * class's constructor parameters and properties. Reading starts in fromJson. It matches each key
 * by its position in options, decodes the value with one of two shared nullable adapters, and
 * records which keys were seen in a bit mask. It then builds the object through Kotlin's
 * default-arguments constructor, which is found once by reflection and cached in constructorRef,
 * so keys that are absent fall back to the class defaults. Writing goes through toJson, which
 * emits every key in a fixed order.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * moshi is used only during construction, to fetch the String and Int adapters, and is not stored.
 */
class UpdateUserDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateUserData>() {
  /**
   * selectName returns the index of the matched key in this list, so the order here must match the
   * when branches in fromJson and the bit each branch clears: index n clears bit n.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name",
      "work_email", "age_group_id", "gender_id", "property_id", "bio", "linkedin", "phone", "hidden",
      "email", "work_hours_start_monday", "work_hours_end_monday", "work_hours_start_tuesday",
      "work_hours_end_tuesday", "work_hours_start_wednesday", "work_hours_end_wednesday",
      "work_hours_start_thursday", "work_hours_end_thursday", "work_hours_start_friday",
      "work_hours_end_friday", "work_hours_start_saturday", "work_hours_end_saturday",
      "work_hours_start_sunday", "work_hours_end_sunday")

  /**
   * This one adapter reads and writes every String field, and its nullable type lets a JSON null
   * become a null field.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "firstName")

  /**
   * javaObjectType asks for the boxed Integer rather than the primitive int, which is what lets
   * ageGroupId, genderId, propertyId and hidden hold null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "ageGroupId")

  @Volatile
  private var constructorRef: Constructor<UpdateUserData>? = null

  /**
   * The capacity of 36 is exactly the length of "GeneratedJsonAdapter(UpdateUserData)", which is
   * 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("UpdateUserData").append(')') }

  override fun fromJson(reader: JsonReader): UpdateUserData {
    // A key missing from the input leaves its local null, but the mask makes the constructor use
    // the class default instead of that null.
    var firstName: String? = null
    var lastName: String? = null
    var workEmail: String? = null
    var ageGroupId: Int? = null
    var genderId: Int? = null
    var propertyId: Int? = null
    var bio: String? = null
    var linkedIn: String? = null
    var phone: String? = null
    var hidden: Int? = null
    var email: String? = null
    var workHoursStart_Monday: String? = null
    var workHoursEnd_Monday: String? = null
    var workHoursStart_Tuesday: String? = null
    var workHoursEnd_Tuesday: String? = null
    var workHoursStart_Wednesday: String? = null
    var workHoursEnd_Wednesday: String? = null
    var workHoursStart_Thursday: String? = null
    var workHoursEnd_Thursday: String? = null
    var workHoursStart_Friday: String? = null
    var workHoursEnd_Friday: String? = null
    var workHoursStart_Saturday: String? = null
    var workHoursEnd_Saturday: String? = null
    var workHoursStart_Sunday: String? = null
    var workHoursEnd_Sunday: String? = null
    // All 32 bits start set, meaning "use the default" for every parameter, and only bits 0 to 24
    // are used. For example, {"first_name":"A","hidden":1} clears bits 0 and 9, which gives
    // 0xFFFFFDFE, so the other 23 parameters take their defaults. An explicit "bio":null would
    // instead clear bit 6 and pass a real null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields in the payload
          // are ignored instead of causing a failure.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // If a key appears twice, the later value overwrites the earlier one and its bit simply
          // stays cleared.
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          workEmail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // age_group_id is at index 3, so it clears bit 3 with 0xfffffff7. The same pattern runs
          // through work_hours_end_sunday at index 24 with 0xfeffffff.
          ageGroupId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          genderId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          propertyId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          bio = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          linkedIn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          hidden = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          workHoursStart_Monday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          workHoursEnd_Monday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          workHoursStart_Tuesday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          workHoursEnd_Tuesday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          workHoursStart_Wednesday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          workHoursEnd_Wednesday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          workHoursStart_Thursday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          workHoursEnd_Thursday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          workHoursStart_Friday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          workHoursEnd_Friday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          workHoursStart_Saturday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          workHoursEnd_Saturday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          workHoursStart_Sunday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          workHoursEnd_Sunday = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
      }
    }
    reader.endObject()
    // The parameter types are the 25 field types in options order, followed by the primitive int
    // mask and the marker type that Kotlin appends to its default-arguments constructor.
    val localConstructor: Constructor<UpdateUserData> = this.constructorRef ?:
        UpdateUserData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
        Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // The arguments must follow the parameter-type order given above. The trailing null fills the
    // marker slot, which only distinguishes the constructor signature.
    return localConstructor.newInstance(
        firstName,
        lastName,
        workEmail,
        ageGroupId,
        genderId,
        propertyId,
        bio,
        linkedIn,
        phone,
        hidden,
        email,
        workHoursStart_Monday,
        workHoursEnd_Monday,
        workHoursStart_Tuesday,
        workHoursEnd_Tuesday,
        workHoursStart_Wednesday,
        workHoursEnd_Wednesday,
        workHoursStart_Thursday,
        workHoursEnd_Thursday,
        workHoursStart_Friday,
        workHoursEnd_Friday,
        workHoursStart_Saturday,
        workHoursEnd_Saturday,
        workHoursStart_Sunday,
        workHoursEnd_Sunday,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: UpdateUserData?) {
    // Callers whose value may be null must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null properties are handed to the writer as nulls. Under Moshi's default writer settings,
    // such a key is dropped, and it appears with a null value only when serializeNulls is enabled.
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("work_email")
    nullableStringAdapter.toJson(writer, value.workEmail)
    writer.name("age_group_id")
    nullableIntAdapter.toJson(writer, value.ageGroupId)
    writer.name("gender_id")
    nullableIntAdapter.toJson(writer, value.genderId)
    writer.name("property_id")
    nullableIntAdapter.toJson(writer, value.propertyId)
    writer.name("bio")
    nullableStringAdapter.toJson(writer, value.bio)
    // The linkedin key is written from the linkedInUrl property, while fromJson supplies the same
    // key as the eighth constructor argument.
    writer.name("linkedin")
    nullableStringAdapter.toJson(writer, value.linkedInUrl)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value.phone)
    writer.name("hidden")
    nullableIntAdapter.toJson(writer, value.hidden)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    // The fourteen working-hours values are written as a start and then an end for each day from
    // Monday to Sunday, matching indexes 11 to 24 in options.
    writer.name("work_hours_start_monday")
    nullableStringAdapter.toJson(writer, value.work_hours_start_monday)
    writer.name("work_hours_end_monday")
    nullableStringAdapter.toJson(writer, value.work_hours_end_monday)
    writer.name("work_hours_start_tuesday")
    nullableStringAdapter.toJson(writer, value.work_hours_start_tuesday)
    writer.name("work_hours_end_tuesday")
    nullableStringAdapter.toJson(writer, value.work_hours_end_tuesday)
    writer.name("work_hours_start_wednesday")
    nullableStringAdapter.toJson(writer, value.work_hours_start_wednesday)
    writer.name("work_hours_end_wednesday")
    nullableStringAdapter.toJson(writer, value.work_hours_end_wednesday)
    writer.name("work_hours_start_thursday")
    nullableStringAdapter.toJson(writer, value.work_hours_start_thursday)
    writer.name("work_hours_end_thursday")
    nullableStringAdapter.toJson(writer, value.work_hours_end_thursday)
    writer.name("work_hours_start_friday")
    nullableStringAdapter.toJson(writer, value.work_hours_start_friday)
    writer.name("work_hours_end_friday")
    nullableStringAdapter.toJson(writer, value.work_hours_end_friday)
    writer.name("work_hours_start_saturday")
    nullableStringAdapter.toJson(writer, value.work_hours_start_saturday)
    writer.name("work_hours_end_saturday")
    nullableStringAdapter.toJson(writer, value.work_hours_end_saturday)
    writer.name("work_hours_start_sunday")
    nullableStringAdapter.toJson(writer, value.work_hours_start_sunday)
    writer.name("work_hours_end_sunday")
    nullableStringAdapter.toJson(writer, value.work_hours_end_sunday)
    writer.endObject()
  }
}
