/*
 * Turns a service request JSON object into a ServiceRequestResponse and back, mapping 34
 * snake_case keys to properties. The constructor asks Moshi once for each value adapter, and both
 * directions share them. fromJson matches each incoming key by its index in options, stores the
 * decoded value in a local, and builds the object only after the closing brace. toJson writes
 * every key in the options order. Only "id" is required; every other key may be absent or null.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ServiceRequestResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServiceRequestResponse>() {
  /**
   * Each key's position here is its branch number in fromJson: "id" is 12 and "unit" is 33, so
   * inserting or reordering a key means renumbering the branches. Two keys differ from their
   * property names: "repeat_service_request" fills repeated and "user" fills userData.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assigned_at", "assignee_id",
      "comments", "completed_at", "completed_by_id", "confirmation_contact_info",
      "contact_preference", "created_at", "deleted_at", "details", "extended_delay_at",
      "floor_id", "id", "in_progress_at", "last_status_update", "overdue", "photo", "property",
      "property_id", "repeat_service_request", "residential_sr_permission",
      "residential_permission_id", "status", "title", "tracking_number", "type", "type_id",
      "unit_id", "updated_at", "user_id", "user", "assignee", "floor", "unit")

  /**
   * One instance decodes and encodes every text key, including the identifiers "completed_by_id",
   * "floor_id" and "unit_id", which are therefore handled as strings rather than numbers.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "assignedAt")

  /**
   * Shared by every optional integer key; a missing key and an explicit JSON null both leave the
   * property null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "assigneeId")

  /**
   * Types.newParameterizedType makes Moshi look up an adapter for a list of CommentData rather
   * than a raw List, so each array element is decoded by the CommentData adapter.
   */
  private val nullableListOfCommentDataAdapter:
      JsonAdapter<List<CommentData>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      CommentData::class.java), emptySet(), "comments")

  /**
   * Kept separate from nullableIntAdapter because "id" is the one required property, and its reads
   * and writes never carry null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  /**
   * This adapter and the following nested-object adapters are requested in the constructor. The
   * Moshi instance passed in must therefore already be able to supply adapters for PhotoData,
   * Property, ResidentialSrPermission, Type, UserData and AssigneeData.
   */
  private val nullablePhotoDataAdapter: JsonAdapter<PhotoData?> =
      moshi.adapter(PhotoData::class.java, emptySet(), "photo")

  private val nullablePropertyAdapter: JsonAdapter<Property?> =
      moshi.adapter(Property::class.java, emptySet(), "property")

  private val nullableResidentialSrPermissionAdapter: JsonAdapter<ResidentialSrPermission?> =
      moshi.adapter(ResidentialSrPermission::class.java, emptySet(), "residentialSrPermission")

  private val nullableTypeAdapter: JsonAdapter<Type?> = moshi.adapter(Type::class.java, emptySet(),
      "type")

  private val nullableUserDataAdapter: JsonAdapter<UserData?> =
      moshi.adapter(UserData::class.java, emptySet(), "userData")

  private val nullableAssigneeDataAdapter: JsonAdapter<AssigneeData?> =
      moshi.adapter(AssigneeData::class.java, emptySet(), "assignee")

  /**
   * Capacity 44 is the exact length of the result: 21 characters of "GeneratedJsonAdapter(", 22 of
   * "ServiceRequestResponse" and one for ')'.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ServiceRequestResponse").append(')') }

  /**
   * Reads exactly one JSON object, whose keys may come in any order. Any key that never appears
   * leaves its local at null, and that null passes straight into the constructor.
   */
  override fun fromJson(reader: JsonReader): ServiceRequestResponse {
    var assignedAt: String? = null
    var assigneeId: Int? = null
    var comments: List<CommentData>? = null
    var completedAt: String? = null
    var completedById: String? = null
    var confirmationContactInfo: String? = null
    var contactPreference: String? = null
    var createdAt: String? = null
    var deletedAt: String? = null
    var details: String? = null
    var extendedDelayAt: String? = null
    var floorId: String? = null
    // Boxed so that the check after the loop can tell an absent "id" from a real value, even
    // though the adapter that reads it is non-null.
    var id: Int? = null
    var inProgressAt: String? = null
    var lastStatusUpdate: String? = null
    var overdue: Int? = null
    var photo: PhotoData? = null
    var property: Property? = null
    var propertyId: Int? = null
    var repeated: Int? = null
    var residentialSrPermission: ResidentialSrPermission? = null
    var residentialPermissionId: Int? = null
    var status: String? = null
    var title: String? = null
    var trackingNumber: String? = null
    var type: Type? = null
    var typeId: Int? = null
    var unitId: String? = null
    var updatedAt: String? = null
    var userId: Int? = null
    var userData: UserData? = null
    var assignee: AssigneeData? = null
    var floor: Int? = null
    var unit: String? = null
    reader.beginObject()
    // When a key appears twice, the later value wins: {"status":"open","status":"closed"} yields
    // status "closed", because each branch simply reassigns its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> assignedAt = nullableStringAdapter.fromJson(reader)
        1 -> assigneeId = nullableIntAdapter.fromJson(reader)
        2 -> comments = nullableListOfCommentDataAdapter.fromJson(reader)
        3 -> completedAt = nullableStringAdapter.fromJson(reader)
        4 -> completedById = nullableStringAdapter.fromJson(reader)
        5 -> confirmationContactInfo = nullableStringAdapter.fromJson(reader)
        6 -> contactPreference = nullableStringAdapter.fromJson(reader)
        7 -> createdAt = nullableStringAdapter.fromJson(reader)
        8 -> deletedAt = nullableStringAdapter.fromJson(reader)
        9 -> details = nullableStringAdapter.fromJson(reader)
        10 -> extendedDelayAt = nullableStringAdapter.fromJson(reader)
        // "floor_id" goes through the string adapter, while "floor" in branch 32 uses the integer
        // adapter, so the two floor keys decode to different types.
        11 -> floorId = nullableStringAdapter.fromJson(reader)
        // A JSON null for "id" is rejected here with an exception instead of being stored.
        12 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        13 -> inProgressAt = nullableStringAdapter.fromJson(reader)
        14 -> lastStatusUpdate = nullableStringAdapter.fromJson(reader)
        15 -> overdue = nullableIntAdapter.fromJson(reader)
        16 -> photo = nullablePhotoDataAdapter.fromJson(reader)
        17 -> property = nullablePropertyAdapter.fromJson(reader)
        18 -> propertyId = nullableIntAdapter.fromJson(reader)
        19 -> repeated = nullableIntAdapter.fromJson(reader)
        20 -> residentialSrPermission = nullableResidentialSrPermissionAdapter.fromJson(reader)
        21 -> residentialPermissionId = nullableIntAdapter.fromJson(reader)
        22 -> status = nullableStringAdapter.fromJson(reader)
        23 -> title = nullableStringAdapter.fromJson(reader)
        24 -> trackingNumber = nullableStringAdapter.fromJson(reader)
        25 -> type = nullableTypeAdapter.fromJson(reader)
        26 -> typeId = nullableIntAdapter.fromJson(reader)
        27 -> unitId = nullableStringAdapter.fromJson(reader)
        28 -> updatedAt = nullableStringAdapter.fromJson(reader)
        29 -> userId = nullableIntAdapter.fromJson(reader)
        30 -> userData = nullableUserDataAdapter.fromJson(reader)
        31 -> assignee = nullableAssigneeDataAdapter.fromJson(reader)
        32 -> floor = nullableIntAdapter.fromJson(reader)
        33 -> unit = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // Runs once hasNext reports no more names. It leaves the reader just past this object, so an
    // enclosing adapter, such as one for a list, can continue with the next value.
    reader.endObject()
    // Input such as {"title":"x"} never reaches branch 12, so id is still null here. The decode
    // then fails with an exception naming the property instead of returning an object without an
    // id.
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    return ServiceRequestResponse(
        assignedAt = assignedAt,
        assigneeId = assigneeId,
        comments = comments,
        completedAt = completedAt,
        completedById = completedById,
        confirmationContactInfo = confirmationContactInfo,
        contactPreference = contactPreference,
        createdAt = createdAt,
        deletedAt = deletedAt,
        details = details,
        extendedDelayAt = extendedDelayAt,
        floorId = floorId,
        id = id,
        inProgressAt = inProgressAt,
        lastStatusUpdate = lastStatusUpdate,
        overdue = overdue,
        photo = photo,
        property = property,
        propertyId = propertyId,
        repeated = repeated,
        residentialSrPermission = residentialSrPermission,
        residentialPermissionId = residentialPermissionId,
        status = status,
        title = title,
        trackingNumber = trackingNumber,
        type = type,
        typeId = typeId,
        unitId = unitId,
        updatedAt = updatedAt,
        userId = userId,
        userData = userData,
        assignee = assignee,
        floor = floor,
        unit = unit
    )
  }

  /**
   * A null value is refused outright, so callers holding nullable values must wrap this adapter
   * with nullSafe(). Non-null values are written as one object with all 34 names in the fixed
   * options order, whatever order they were read in. Whether names with null values appear depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ServiceRequestResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assigned_at")
    nullableStringAdapter.toJson(writer, value.assignedAt)
    writer.name("assignee_id")
    nullableIntAdapter.toJson(writer, value.assigneeId)
    writer.name("comments")
    nullableListOfCommentDataAdapter.toJson(writer, value.comments)
    writer.name("completed_at")
    nullableStringAdapter.toJson(writer, value.completedAt)
    writer.name("completed_by_id")
    nullableStringAdapter.toJson(writer, value.completedById)
    writer.name("confirmation_contact_info")
    nullableStringAdapter.toJson(writer, value.confirmationContactInfo)
    writer.name("contact_preference")
    nullableStringAdapter.toJson(writer, value.contactPreference)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("deleted_at")
    nullableStringAdapter.toJson(writer, value.deletedAt)
    writer.name("details")
    nullableStringAdapter.toJson(writer, value.details)
    writer.name("extended_delay_at")
    nullableStringAdapter.toJson(writer, value.extendedDelayAt)
    writer.name("floor_id")
    nullableStringAdapter.toJson(writer, value.floorId)
    writer.name("id")
    // Uses the non-null adapter, matching the read side, where "id" may never be null.
    intAdapter.toJson(writer, value.id)
    writer.name("in_progress_at")
    nullableStringAdapter.toJson(writer, value.inProgressAt)
    writer.name("last_status_update")
    nullableStringAdapter.toJson(writer, value.lastStatusUpdate)
    writer.name("overdue")
    nullableIntAdapter.toJson(writer, value.overdue)
    writer.name("photo")
    nullablePhotoDataAdapter.toJson(writer, value.photo)
    writer.name("property")
    nullablePropertyAdapter.toJson(writer, value.property)
    writer.name("property_id")
    nullableIntAdapter.toJson(writer, value.propertyId)
    writer.name("repeat_service_request")
    // Written back under "repeat_service_request", just as userData later goes out under "user". A
    // read followed by a write therefore keeps the original keys.
    nullableIntAdapter.toJson(writer, value.repeated)
    writer.name("residential_sr_permission")
    nullableResidentialSrPermissionAdapter.toJson(writer, value.residentialSrPermission)
    writer.name("residential_permission_id")
    nullableIntAdapter.toJson(writer, value.residentialPermissionId)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("tracking_number")
    nullableStringAdapter.toJson(writer, value.trackingNumber)
    writer.name("type")
    nullableTypeAdapter.toJson(writer, value.type)
    writer.name("type_id")
    nullableIntAdapter.toJson(writer, value.typeId)
    writer.name("unit_id")
    nullableStringAdapter.toJson(writer, value.unitId)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("user_id")
    nullableIntAdapter.toJson(writer, value.userId)
    writer.name("user")
    nullableUserDataAdapter.toJson(writer, value.userData)
    writer.name("assignee")
    nullableAssigneeDataAdapter.toJson(writer, value.assignee)
    writer.name("floor")
    nullableIntAdapter.toJson(writer, value.floor)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value.unit)
    writer.endObject()
  }
}
