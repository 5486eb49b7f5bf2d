/*
 * Converts between a JSON object and OrderTaskData, mapping snake_case keys such as
 * maintenance_order_id to the matching properties. Reading walks the object once, keeps each
 * recognised value in a local, and records in a bit mask which keys appeared. When the object
 * closes, it builds the instance through a reflected constructor that receives the values plus
 * that mask. The constructor is looked up on first use and cached in a field shared by all calls.
 * Writing emits all eleven keys in a fixed order through the same three value adapters.
 */
package com.priletia.aspen.mobile.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderTaskDataJsonAdapter(moshi: Moshi) : JsonAdapter<OrderTaskData>() {
    /**
     * The position of each name here is the index that selectName returns, so this list, the cases
     * in fromJson and the mask bits must stay in the same order. A new key needs an entry in all
     * three.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "instructions",
            "maintenance_order_id", "task_name", "trade", "est_time_hr", "est_time_min",
            "frequency", "updated_at", "created_at", "maintenance_order_task_steps")

    /**
     * This one adapter serves all four Int properties, and the String adapter below serves all
     * five String properties, because each adapter is picked only by value type.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "instructions")

    /**
     * The list type is built with Types.newParameterizedType so that the reader knows the TaskStep
     * element type instead of seeing a raw List.
     */
    private val nullableListOfTaskStepAdapter: JsonAdapter<List<TaskStep>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TaskStep::class.java),
                    emptySet(), "maintenanceOrderTaskSteps")

    /**
     * Volatile so that a constructor stored by one thread is visible to the others; if two threads
     * look it up at once, each gets a usable constructor and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<OrderTaskData>? = null

    override fun fromJson(reader: JsonReader): OrderTaskData {
        var id: Int? = null
        var instructions: String? = null
        var maintenanceOrderId: Int? = null
        var taskName: String? = null
        var trade: String? = null
        var estTimeHr: Int? = null
        var estTimeMin: Int? = null
        var frequency: String? = null
        var updatedAt: String? = null
        var createdAt: String? = null
        var maintenanceOrderTaskSteps: List<TaskStep>? = null
        // Each cleared bit marks a property that was present in the JSON; set bits use the default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against the prebuilt options and returns its index,
            // or -1 for a name not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // For an object with only id and task_name, bits 0 and 3 are cleared, so mask0
                    // ends as 0xfffffff6 (-10) and the other nine properties take defaults. A key
                    // present with a JSON null still clears its bit, so that property becomes null
                    // instead of its default. A repeated key overwrites the earlier value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    instructions = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    maintenanceOrderId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    taskName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    trade = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    estTimeHr = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    estTimeMin = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    frequency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    maintenanceOrderTaskSteps = nullableListOfTaskStepAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constructor takes the eleven values, then the mask as a primitive int, then a marker
        // parameter, for which null is passed. getDeclaredConstructor runs only while the cache is
        // empty.
        val localConstructor: Constructor<OrderTaskData> = this.constructorRef
                ?: OrderTaskData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java, Int::class.javaObjectType, String::class.java,
                        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                        String::class.java, String::class.java, String::class.java, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        return localConstructor.newInstance(
                id,
                instructions,
                maintenanceOrderId,
                taskName,
                trade,
                estTimeHr,
                estTimeMin,
                frequency,
                updatedAt,
                createdAt,
                maintenanceOrderTaskSteps,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: OrderTaskData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its property is null; the adapter then emits a null
        // value, and whether the key stays in the output depends on the writer's serializeNulls
        // setting.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("instructions")
        nullableStringAdapter.toJson(writer, value.instructions)
        writer.name("maintenance_order_id")
        nullableIntAdapter.toJson(writer, value.maintenanceOrderId)
        writer.name("task_name")
        nullableStringAdapter.toJson(writer, value.taskName)
        writer.name("trade")
        nullableStringAdapter.toJson(writer, value.trade)
        writer.name("est_time_hr")
        nullableIntAdapter.toJson(writer, value.estTimeHr)
        writer.name("est_time_min")
        nullableIntAdapter.toJson(writer, value.estTimeMin)
        writer.name("frequency")
        nullableStringAdapter.toJson(writer, value.frequency)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value.createdAt)
        writer.name("maintenance_order_task_steps")
        nullableListOfTaskStepAdapter.toJson(writer, value.maintenanceOrderTaskSteps)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderTaskData)"
    }
}
