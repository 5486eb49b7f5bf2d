/*
 * Models one maintenance order that Moshi builds from JSON and that Android can pass between
 * components as a Parcelable. writeToParcel writes the fields in constructor order. It puts an int
 * presence flag before each nullable int, nested object and list. Creator.createFromParcel reads
 * the same sequence back positionally, so both methods must change together or every later field
 * shifts. Nested equipment, tasks, comments and assignee are written by their own writeToParcel
 * and rebuilt through their CREATOR.
 */
package com.priletia.aspen.mobile.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter maps each snake_case JSON key to its property; every property defaults
 * to null, so absent keys stay null.
 */
@JsonClass(generateAdapter = true)
data class MaintenanceOrderData(
	@Json(name="id")
	var id:Int? = null,
	@Json(name="due_date")
	var dueDate:String? = null,
	@Json(name="maintenance_order_name")
	var maintenanceOrderName:String? = null,
	@Json(name="assignee_id")
	var assigneeId:Int? = null,
	@Json(name="status")
	var status:String? = null,
	@Json(name="priority")
	var priority:Int? = null,
	@Json(name="frequency")
	var frequency:String? = null,
	@Json(name="equipment_id")
	var equipment_id:Int? = null,
	@Json(name="created_at")
	var createdAt:String? = null,
	@Json(name="equipment")
	var equipment:EquipmentData? = null,
	@Json(name="maintenance_order_tasks")
	var maintenanceOrderTasks:List<OrderTaskData>? = null,
	@Json(name="maintenance_order_comments")
	var maintenanceOrderComments:List<CommentData>?=null,
	@Json(name="updated_at")
	var updatedAt:String? = null,
	@Json(name="maintenance_order_assignee")
	var maintenanceOrderAssignee:UserData? = null,
	@Json(name="tracking_number")
	var trackingNumber:String? = null,
	):Parcelable {

	// Each nullable non-string value is preceded by a presence flag (1 = present, 0 = null)
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		id?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: run {
			parcel.writeInt(0)
		}
		// Strings need no flag because Parcel.writeString accepts null and readString returns it.
		parcel.writeString(dueDate)
		parcel.writeString(maintenanceOrderName)
		assigneeId?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: run {
			parcel.writeInt(0)
		}
		parcel.writeString(status)
		priority?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: run {
			parcel.writeInt(0)
		}
		parcel.writeString(frequency)
		equipment_id?.let {
			parcel.writeInt(1)
			parcel.writeInt(it)
		} ?: run {
			parcel.writeInt(0)
		}
		parcel.writeString(createdAt)
		equipment?.let {
			parcel.writeInt(1)
			it.writeToParcel(parcel,0)
		} ?: run {
			parcel.writeInt(0)
		}

		maintenanceOrderTasks?.let {
			parcel.writeInt(1)
			// The element count follows the flag so the reader knows how many items to read; two
			// tasks write 1, 2, then each task in turn.
			parcel.writeInt(maintenanceOrderTasks.orEmpty().size)
			// map is used here only for its side effect of writing each element.
			it.map { task -> task.writeToParcel(parcel,0) }
		} ?: run {
			parcel.writeInt(0)
		}

		maintenanceOrderComments?.let {
			parcel.writeInt(1)
			parcel.writeInt(maintenanceOrderComments.orEmpty().size)
			it.map { comment -> comment.writeToParcel(parcel,0) }
		} ?: run {
			parcel.writeInt(0)
		}

		parcel.writeString(updatedAt)
		maintenanceOrderAssignee?.let {
			parcel.writeInt(1)
			it.writeToParcel(parcel,0)
		} ?: run {
			parcel.writeInt(0)
		}
		parcel.writeString(trackingNumber)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<MaintenanceOrderData> {
		override fun createFromParcel(parcel: Parcel): MaintenanceOrderData {
			// Arguments are positional and must match both the constructor order and the write
			// order above.
			return MaintenanceOrderData(
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() else null,
				parcel.readString(),
				if (parcel.readInt() != 0) EquipmentData.CREATOR.createFromParcel(parcel) else null,
				if (parcel.readInt() != 0) ArrayList<OrderTaskData>().apply {
					// The size is read only after a nonzero flag; a size of 0 yields an empty
					// list, keeping empty distinct from null.
					val size = parcel.readInt()
					(0 until size).map { add(OrderTaskData.CREATOR.createFromParcel(parcel)) }
				} else null,
				if (parcel.readInt() != 0) ArrayList<CommentData>().apply {
					val size = parcel.readInt()
					(0 until size).map { add(CommentData.CREATOR.createFromParcel(parcel)) }
				} else null,
				parcel.readString(),
				if (parcel.readInt() != 0) UserData.CREATOR.createFromParcel(parcel) else null,
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<MaintenanceOrderData?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		/**
		 * JvmField exposes CREATOR as a static field, where the Android Parcelable machinery looks
		 * it up.
		 */
		@JvmField
		val CREATOR: Parcelable.Creator<MaintenanceOrderData> = Creator()
	}
}
