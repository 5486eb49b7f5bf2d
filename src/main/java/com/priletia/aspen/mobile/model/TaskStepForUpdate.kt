/*
 * Carries only the id, checked and value of a task step, serialized to JSON by Moshi and passed as
 * a Parcelable. It can be built from a full TaskStep, keeping those three fields and dropping the
 * rest. writeToParcel and Creator.createFromParcel share one field order, with presence flags for
 * the nullable Ints, so both must change together.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

@JsonClass(generateAdapter = true)
data class TaskStepForUpdate(
    @Json(name = "id") var id: Int? = 1,
    @Json(name = "checked") var checked: Int? = null,
    @Json(name = "value") var value: String? = null
) : JsonModel(), Parcelable {

    /**
     * Runs the primary constructor with its defaults, then overwrites all three fields, so id
     * becomes taskStep.id even when that is null; TaskStep(id = 7, checked = 1, value = "ok")
     * gives id 7, checked 1, value ok.
     */
    constructor(taskStep: TaskStep) : this() {
        // Constructer to match the data from a TaskStep
        this.id = taskStep.id
        this.checked = taskStep.checked
        this.value = taskStep.value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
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


    }

    class Creator : Parcelable.Creator<TaskStepForUpdate> {
        override fun createFromParcel(parcel: Parcel): TaskStepForUpdate {

            return TaskStepForUpdate(
                if(parcel.readInt() != 0){ parcel.readInt() } else { null },
                if(parcel.readInt() != 0){ parcel.readInt() } else { null },
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TaskStepForUpdate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaskStepForUpdate> = Creator()
    }

    override fun toJson(): String {

        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(TaskStepForUpdate::class.java)
        return jsonAdapter.toJson(this)
    }

    /**
     * Replaces the data class toString, printing for example {id='7', checked=1, value='ok'}.
     */
    override fun toString(): String {
        return "{id='${id}', checked=${checked}, value='${value}'}"
    }

}
