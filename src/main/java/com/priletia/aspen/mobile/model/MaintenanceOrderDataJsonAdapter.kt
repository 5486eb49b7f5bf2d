/*
 * Converts MaintenanceOrderData to and from JSON with Moshi, mapping fifteen snake_case keys to
 * its properties. Reading walks the object once and hands each recognised key to the nested
 * adapter for its type. It also records in a bit mask which keys appeared, then builds the object
 * through a cached reflective constructor that takes that mask, so absent keys fall back to the
 * class defaults. Writing emits the same fifteen keys in the same order through the same nested
 * adapters. The only mutable state is the cached constructor.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class MaintenanceOrderDataJsonAdapter(moshi: Moshi) : JsonAdapter<MaintenanceOrderData>() {
  /**
   * selectName returns a name's position in this list, and that index picks the branch and the
   * mask bit in fromJson. Reordering names here means renumbering both, while toJson writes its
   * keys by literal name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "due_date",
      "maintenance_order_name", "assignee_id", "status", "priority", "frequency", "equipment_id",
      "created_at", "equipment", "maintenance_order_tasks", "maintenance_order_comments",
      "updated_at", "maintenance_order_assignee", "tracking_number")

  /**
   * The boxed Integer type lets a JSON null read as null instead of failing as a primitive int
   * would. The same adapter serves all four Int properties.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * One String adapter is shared by every String property, including the date-named ones, which
   * are kept as text and never parsed here.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dueDate")

  private val nullableEquipmentDataAdapter: JsonAdapter<EquipmentData?> =
      moshi.adapter(EquipmentData::class.java, emptySet(), "equipment")

  /**
   * The parameterized List type keeps the element type, so each array item is decoded as
   * OrderTaskData.
   */
  private val nullableListOfOrderTaskDataAdapter: JsonAdapter<List<OrderTaskData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderTaskData::class.java),
      emptySet(), "maintenanceOrderTasks")

  private val nullableListOfCommentDataAdapter: JsonAdapter<List<CommentData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CommentData::class.java),
      emptySet(), "maintenanceOrderComments")

  private val nullableUserDataAdapter: JsonAdapter<UserData?> = moshi.adapter(UserData::class.java,
      emptySet(), "maintenanceOrderAssignee")

  @Volatile
  private var constructorRef: Constructor<MaintenanceOrderData>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MaintenanceOrderData").append(')') }

  /**
   * Absent keys keep their set bit. A key present with JSON null clears its bit and passes null,
   * overriding any default. If a key repeats, the later value wins. For {"id":5,"status":"open"}
   * the mask ends as 0xFFFFFFEE, so bits 1 to 3 and 5 to 14 ask for defaults.
   */
  override fun fromJson(reader: JsonReader): MaintenanceOrderData {
    var id: Int? = null
    var dueDate: String? = null
    var maintenanceOrderName: String? = null
    var assigneeId: Int? = null
    var status: String? = null
    var priority: Int? = null
    var frequency: String? = null
    var equipmentId: Int? = null
    var createdAt: String? = null
    var equipment: EquipmentData? = null
    var maintenanceOrderTasks: List<OrderTaskData>? = null
    var maintenanceOrderComments: List<CommentData>? = null
    var updatedAt: String? = null
    var maintenanceOrderAssignee: UserData? = null
    var trackingNumber: String? = null
    // A cleared bit marks a field present in the JSON; set bits let the constructor use defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Matches the next key against options and returns its index, or -1 for any key not listed.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          // Clears bit 0. Each branch below clears the bit equal to its own index, so bit n tracks
          // options entry n.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          dueDate = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          maintenanceOrderName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          assigneeId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          priority = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          frequency = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          equipmentId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          equipment = nullableEquipmentDataAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          maintenanceOrderTasks = nullableListOfOrderTaskDataAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          maintenanceOrderComments = nullableListOfCommentDataAdapter.fromJson(reader)
          mask = mask and 0xfffff7ff.toInt()
        }
        12 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffefff.toInt()
        }
        13 -> {
          maintenanceOrderAssignee = nullableUserDataAdapter.fromJson(reader)
          mask = mask and 0xffffdfff.toInt()
        }
        14 -> {
          trackingNumber = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffbfff.toInt()
        }
        -1 -> {
          // An unknown key is consumed together with its whole value, however deeply nested, so
          // extra fields are ignored rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list is the fifteen property types followed by the int mask and the marker
    // type. This signature selects the constructor that substitutes defaults for set mask bits,
    // and it must match the class's parameters in order and type. The trailing null passed below
    // fills the marker slot.
    @Suppress("UNCHECKED_CAST")
    val constructorRef: Constructor<MaintenanceOrderData> =
    this.constructorRef ?: MaintenanceOrderData::class.java.getDeclaredConstructor(
        Int::class.javaObjectType, String::class.java, String::class.java,
        Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
        String::class.java, Int::class.javaObjectType, String::class.java,
        EquipmentData::class.java, List::class.java, List::class.java, String::class.java,
        UserData::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
    return constructorRef.newInstance(id, dueDate, maintenanceOrderName, assigneeId, status,
        priority, frequency, equipmentId, createdAt, equipment, maintenanceOrderTasks,
        maintenanceOrderComments, updatedAt, maintenanceOrderAssignee, trackingNumber, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: MaintenanceOrderData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All fifteen keys are written on every call, in options order. Whether null properties still
    // appear in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("due_date")
    nullableStringAdapter.toJson(writer, value.dueDate)
    writer.name("maintenance_order_name")
    nullableStringAdapter.toJson(writer, value.maintenanceOrderName)
    writer.name("assignee_id")
    nullableIntAdapter.toJson(writer, value.assigneeId)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("priority")
    nullableIntAdapter.toJson(writer, value.priority)
    writer.name("frequency")
    nullableStringAdapter.toJson(writer, value.frequency)
    writer.name("equipment_id")
    nullableIntAdapter.toJson(writer, value.equipment_id)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.name("equipment")
    nullableEquipmentDataAdapter.toJson(writer, value.equipment)
    writer.name("maintenance_order_tasks")
    nullableListOfOrderTaskDataAdapter.toJson(writer, value.maintenanceOrderTasks)
    writer.name("maintenance_order_comments")
    nullableListOfCommentDataAdapter.toJson(writer, value.maintenanceOrderComments)
    writer.name("updated_at")
    nullableStringAdapter.toJson(writer, value.updatedAt)
    writer.name("maintenance_order_assignee")
    nullableUserDataAdapter.toJson(writer, value.maintenanceOrderAssignee)
    writer.name("tracking_number")
    nullableStringAdapter.toJson(writer, value.trackingNumber)
    writer.endObject()
  }
}
