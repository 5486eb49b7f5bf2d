/*
 * Holds one maintenance-order task, read from JSON by a Moshi-generated adapter that uses the
 * snake_case keys, and passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order. Nullable Ints and the step
 * list carry an int presence flag first. Strings are written directly. Each TaskStep writes
 * itself, and TaskStep.CREATOR reads it back.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderTaskData(
    @field:Json(name = "id") var id: Int? = null,
    @field:Json(name = "instructions") var instructions: String? = null,
    @field:Json(name = "maintenance_order_id") var maintenanceOrderId: Int? = null,
    @field:Json(name = "task_name") var taskName: String? = null,
    @field:Json(name = "trade") var trade: String? = null,
    @field:Json(name = "est_time_hr") var estTimeHr: Int? = null,
    @field:Json(name = "est_time_min") var estTimeMin: Int? = null,
    @field:Json(name = "frequency") var frequency: String? = null,
    @field:Json(name = "updated_at") var updatedAt: String? = null,
    @field:Json(name = "created_at") var createdAt: String? = null,
    @field:Json(name = "maintenance_order_task_steps") var maintenanceOrderTaskSteps: List<TaskStep>? = null
) : Parcelable {
    // Nullable values are preceded by a 1/0 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The var property is copied to a local so the null check smart-casts it to Int for
        // writeInt.
        val id = this.id
        if (id != null) {
            // For example, id = 5 writes 1 then 5, and a null id writes only 0, which is why the
            // reader reads a second int only after a nonzero flag.
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        // Strings have no flag because Parcel.writeString takes null itself.
        parcel.writeString(instructions)
        val maintenanceOrderId = this.maintenanceOrderId
        if (maintenanceOrderId != null) {
            parcel.writeInt(1)
            parcel.writeInt(maintenanceOrderId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(taskName)
        parcel.writeString(trade)
        val estTimeHr = this.estTimeHr
        if (estTimeHr != null) {
            parcel.writeInt(1)
            parcel.writeInt(estTimeHr)
        } else {
            parcel.writeInt(0)
        }
        val estTimeMin = this.estTimeMin
        if (estTimeMin != null) {
            parcel.writeInt(1)
            parcel.writeInt(estTimeMin)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(frequency)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
        // Two steps write 1, 2, then step 0 and step 1. An empty list writes 1, 0 and reads back
        // as an empty list, not null.
        val maintenanceOrderTaskSteps = this.maintenanceOrderTaskSteps
        if (maintenanceOrderTaskSteps != null) {
            parcel.writeInt(1)
            parcel.writeInt(maintenanceOrderTaskSteps.size)
            for (step in maintenanceOrderTaskSteps) {
                step.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads happen in exactly the write order, so a field added or moved on one side must change
     * on the other side too.
     */
    class Creator : Parcelable.Creator<OrderTaskData> {
        override fun createFromParcel(parcel: Parcel): OrderTaskData {
            val id = if (parcel.readInt() != 0) parcel.readInt() else null
            val instructions = parcel.readString()
            val maintenanceOrderId = if (parcel.readInt() != 0) parcel.readInt() else null
            val taskName = parcel.readString()
            val trade = parcel.readString()
            val estTimeHr = if (parcel.readInt() != 0) parcel.readInt() else null
            val estTimeMin = if (parcel.readInt() != 0) parcel.readInt() else null
            val frequency = parcel.readString()
            val updatedAt = parcel.readString()
            val createdAt = parcel.readString()
            var steps: ArrayList<TaskStep>? = null
            if (parcel.readInt() != 0) {
                // The count written before the steps sets how many TaskStep records are read back.
                var count = parcel.readInt()
                steps = ArrayList(count)
                while (count != 0) {
                    steps.add(TaskStep.CREATOR.createFromParcel(parcel))
                    count--
                }
            }
            // Arguments are positional and follow the order of the constructor parameters.
            return OrderTaskData(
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
                steps
            )
        }

        override fun newArray(size: Int): Array<OrderTaskData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OrderTaskData> = Creator()
    }
}
