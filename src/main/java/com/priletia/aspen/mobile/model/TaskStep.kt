/*
 * Models one step of a maintenance order task, read and written as JSON through Moshi and passed
 * between Android components as a Parcelable. writeToParcel and Creator.createFromParcel share one
 * field order, with each nullable Int preceded by a presence flag, so the two must be changed
 * together. toJson serializes the current field values with a Moshi adapter for this class.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class TaskStep(

    @Json(name = "id") var id: Int? = null,
    @Json(name = "details") var details: String? = null,
    @Json(name = "type") var type: String? = null,
    @Json(name = "maintenance_order_task_id") var maintenanceOrderTaskId: Int? = null,
    @Json(name = "checked") var checked: Int? = null,
    @Json(name = "value") var value: String? = null,
    var updatedAt: String? = null,
    @Json(name = "created_at") var createdAt: String? = null

) : JsonModel(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // A nullable Int is written as a flag followed by the value: id = 5 writes 1 then 5, while
        // null writes only 0.
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } else{
            parcel.writeInt(0)
        }

        parcel.writeString(details)
        parcel.writeString(type)

        if (maintenanceOrderTaskId != null) {
            parcel.writeInt(1)
            parcel.writeInt(maintenanceOrderTaskId!!)
        } else{
            parcel.writeInt(0)
        }

        if (checked != null) {
            parcel.writeInt(1)
            parcel.writeInt(checked!!)
        } else{
            parcel.writeInt(0)
        }

        parcel.writeString(value)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)

    }

    class Creator : Parcelable.Creator<TaskStep> {
        override fun createFromParcel(parcel: Parcel): TaskStep {

            // Reads must follow the order of writeToParcel exactly; a flag of 0 yields null and no
            // value is read for that field.
            return TaskStep(
                if(parcel.readInt() != 0){ parcel.readInt() } else { null },
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() != 0){ parcel.readInt() } else { null },
                if(parcel.readInt() != 0){ parcel.readInt() } else { null },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TaskStep?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskStep> = Creator()
    }

    override fun toJson(): String {

        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(TaskStep::class.java)
        return jsonAdapter.toJson(this)
    }

}
