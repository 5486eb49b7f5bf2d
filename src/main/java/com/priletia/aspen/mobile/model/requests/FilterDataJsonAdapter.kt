/*
 * Converts FilterData to and from a flat JSON object of twenty optional keys, eleven holding
 * integers and nine holding strings. Reading walks the object once. It matches each key by its
 * position in options, stores the value in a local and flags that key as seen. Only after the
 * object closes is a FilterData built with its no-argument constructor, and only the seen values
 * are copied onto it. Writing emits every key in the same fixed order, and both directions pass
 * each value to one of the two value adapters built once in the constructor.
 */
package com.priletia.aspen.mobile.model.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/*
 * A generated json adapter class, also serving as a record of the JSON
 * names of FilterData's members.
 */
internal class FilterDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FilterData>() {
  /**
   * Positions in this list are the numbers the when in fromJson matches on, so inserting or
   * reordering a name means renumbering every branch; for example "email" sits at index 5 and is
   * handled by branch 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("active",
      "amenity_category_id", 
      "amenity_id", 
      "assigned_to_id", 
      "company_id", 
      "email", 
      "exclude_dm", 
      "filter", 
      "first_name", 
      "last_name", 
      "order_by", 
      "order_direction", 
      "property_id", 
      "read_status", 
      "role", 
      "status", 
      "submitted_by_id", 
      "user_id", 
      "page", 
      "per_page")

  /**
   * One adapter serves all eleven Int? properties; the "active" name passed here is used for error
   * reporting and does not tie the adapter to that key.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
      "active")

  /**
   * One adapter serves all nine String? properties; the "email" name is likewise only used for
   * error reporting.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
      "email")

  /**
   * Capacity 32 is exactly the length of "GeneratedJsonAdapter(FilterData)", counted as 21 + 10 +
   * 1 characters.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("FilterData").append(')')  }

  override fun fromJson(reader: JsonReader): FilterData {
    var active: Int? = null
    var amenityCategoryId: Int? = null
    var amenityId: Int? = null
    var assignedTo: Int? = null
    var companyId: Int? = null
    var email: String? = null
    var excludeDm: Int? = null
    var filter: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var orderBy: String? = null
    var orderDirection: String? = null
    var propertyId: Int? = null
    var readStatus: String? = null
    var role: String? = null
    var status: String? = null
    var submittedBy: Int? = null
    var userId: Int? = null
    var page: Int? = null
    var perPage: Int? = null

    // These flags separate a key that was absent from one sent as JSON null: an absent key leaves
    // FilterData's own default in place, while an explicit null overwrites it with null.
    var activeSet = false
    var amenityCategoryIdSet = false
    var amenityIdSet = false
    var assignedToSet = false
    var companyIdSet = false
    var emailSet = false
    var excludeDmSet = false
    var filterSet = false
    var firstNameSet = false
    var lastNameSet = false
    var orderBySet = false
    var orderDirectionSet = false
    var propertyIdSet = false
    var readStatusSet = false
    var roleSet = false
    var statusSet = false
    var submittedBySet = false
    var userIdSet = false
    var pageSet = false
    var perPageSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, each occurrence overwrites the local, so the last value wins.
      when (reader.selectName(options)) {
        0 ->  {
            active = nullableIntAdapter.fromJson(reader)
            activeSet = true
        }
        1 ->  {
            amenityCategoryId = nullableIntAdapter.fromJson(reader)
            amenityCategoryIdSet = true
        }
        2 ->  {
            amenityId = nullableIntAdapter.fromJson(reader)
            amenityIdSet = true
        }
        3 ->  {
            assignedTo = nullableIntAdapter.fromJson(reader)
            assignedToSet = true
        }
        4 ->  {
            companyId = nullableIntAdapter.fromJson(reader)
            companyIdSet = true
        }
        5 ->  {
            email = nullableStringAdapter.fromJson(reader)
            emailSet = true
        }
        6 ->  {
            excludeDm = nullableIntAdapter.fromJson(reader)
            excludeDmSet = true
        }
        7 ->  {
            filter = nullableStringAdapter.fromJson(reader)
            filterSet = true
        }
        8 ->  {
            firstName = nullableStringAdapter.fromJson(reader)
            firstNameSet = true
        }
        9 ->  {
            lastName = nullableStringAdapter.fromJson(reader)
            lastNameSet = true
        }
        10 ->  {
            orderBy = nullableStringAdapter.fromJson(reader)
            orderBySet = true
        }
        11 ->  {
            orderDirection = nullableStringAdapter.fromJson(reader)
            orderDirectionSet = true
        }
        12 ->  {
            propertyId = nullableIntAdapter.fromJson(reader)
            propertyIdSet = true
        }
        13 ->  {
            readStatus = nullableStringAdapter.fromJson(reader)
            readStatusSet = true
        }
        14 ->  {
            role = nullableStringAdapter.fromJson(reader)
            roleSet = true
        }
        15 ->  {
            status = nullableStringAdapter.fromJson(reader)
            statusSet = true
        }
        16 ->  {
            submittedBy = nullableIntAdapter.fromJson(reader)
            submittedBySet = true
        }
        17 ->  {
            userId = nullableIntAdapter.fromJson(reader)
            userIdSet = true
        }
        18 ->  {
            page = nullableIntAdapter.fromJson(reader)
            pageSet = true
        }
        19 ->  {
            perPage = nullableIntAdapter.fromJson(reader)
            perPageSet = true
        }
        -1 -> {
          // selectName returns -1 for a name outside options without consuming it, so both the
          // name and its whole value, even a nested object or array, must be skipped to keep the
          // reader aligned.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built only after the whole JSON object has been read, so a type error midway
    // throws before any FilterData exists.
    val result = FilterData()
    // For example, {"active": null} sets activeSet, so active becomes null whatever FilterData
    // defaults it to; with no "active" key at all the default is kept.
    result.active = if (activeSet) active else result.active
    result.amenityCategoryId = if (amenityCategoryIdSet) amenityCategoryId else result.amenityCategoryId
    result.amenityId = if (amenityIdSet) amenityId else result.amenityId
    result.assignedTo = if (assignedToSet) assignedTo else result.assignedTo
    result.companyId = if (companyIdSet) companyId else result.companyId
    result.email = if (emailSet) email else result.email
    result.excludeDm = if (excludeDmSet) excludeDm else result.excludeDm
    result.filter = if (filterSet) filter else result.filter
    result.firstName = if (firstNameSet) firstName else result.firstName
    result.lastName = if (lastNameSet) lastName else result.lastName
    result.orderBy = if (orderBySet) orderBy else result.orderBy
    result.orderDirection = if (orderDirectionSet) orderDirection else result.orderDirection
    result.propertyId = if (propertyIdSet) propertyId else result.propertyId
    result.readStatus = if (readStatusSet) readStatus else result.readStatus
    result.role = if (roleSet) role else result.role
    result.status = if (statusSet) status else result.status
    result.submittedBy = if (submittedBySet) submittedBy else result.submittedBy
    result.userId = if (userIdSet) userId else result.userId
    result.page = if (pageSet) page else result.page
    result.perPage = if (perPageSet) perPage else result.perPage
    return result
  }

  override fun toJson(writer: JsonWriter, value: FilterData?) {
    // A null FilterData is rejected outright; callers that may hold null must go through the
    // nullSafe() wrapper named in the message.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All twenty keys are written in options order; whether null properties actually appear in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("active")
    nullableIntAdapter.toJson(writer, value.active)
    writer.name("amenity_category_id")
    nullableIntAdapter.toJson(writer, value.amenityCategoryId)
    writer.name("amenity_id")
    nullableIntAdapter.toJson(writer, value.amenityId)
    writer.name("assigned_to_id")
    nullableIntAdapter.toJson(writer, value.assignedTo)
    writer.name("company_id")
    nullableIntAdapter.toJson(writer, value.companyId)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("exclude_dm")
    nullableIntAdapter.toJson(writer, value.excludeDm)
    writer.name("filter")
    nullableStringAdapter.toJson(writer, value.filter)
    writer.name("first_name")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("last_name")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("order_by")
    nullableStringAdapter.toJson(writer, value.orderBy)
    writer.name("order_direction")
    nullableStringAdapter.toJson(writer, value.orderDirection)
    writer.name("property_id")
    nullableIntAdapter.toJson(writer, value.propertyId)
    writer.name("read_status")
    nullableStringAdapter.toJson(writer, value.readStatus)
    writer.name("role")
    nullableStringAdapter.toJson(writer, value.role)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("submitted_by_id")
    nullableIntAdapter.toJson(writer, value.submittedBy)
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value.userId)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value.page)
    writer.name("per_page")
    nullableIntAdapter.toJson(writer, value.perPage)
    writer.endObject()
  }
}
