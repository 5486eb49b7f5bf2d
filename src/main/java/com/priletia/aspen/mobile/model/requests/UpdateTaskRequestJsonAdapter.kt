/*
 * Converts UpdateTaskRequest to and from JSON with Moshi for its single key. fromJson records in a
 * mask whether the key appeared and builds the object through a cached default-argument
 * constructor. toJson always writes the key.
 */
package com.priletia.aspen.mobile.model.requests

import com.priletia.aspen.mobile.model.TaskStepForUpdate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateTaskRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateTaskRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("maintenance_order_task_steps")

    /**
     * A parameterized List type keeps TaskStepForUpdate as the element type for Moshi's adapter
     * lookup.
     */
    private val nullableListOfTaskStepForUpdateAdapter: JsonAdapter<List<TaskStepForUpdate>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TaskStepForUpdate::class.java),
        emptySet(), "maintenanceOrderTaskSteps")

    @Volatile
    private var constructorRef: Constructor<UpdateTaskRequest>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UpdateTaskRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateTaskRequest {
        var maintenanceOrderTaskSteps: List<TaskStepForUpdate>? = null
        // If the key is absent, bit 0 stays set and the constructor applies the null default. An
        // explicit JSON null clears the bit and passes null, so both cases yield null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    maintenanceOrderTaskSteps = nullableListOfTaskStepForUpdateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Cached after the first lookup. The types follow the constructor's order: the list, the
        // int mask, then the default-argument marker.
        val localConstructor = this.constructorRef ?:
            UpdateTaskRequest::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            maintenanceOrderTaskSteps,
            mask0,
            null
        )
    }

    /**
     * A null list is still written under its key, and the writer's serializeNulls setting decides
     * whether it appears.
     */
    override fun toJson(writer: JsonWriter, value: UpdateTaskRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maintenance_order_task_steps")
        nullableListOfTaskStepForUpdateAdapter.toJson(writer, value.maintenanceOrderTaskSteps)
        writer.endObject()
    }
}
