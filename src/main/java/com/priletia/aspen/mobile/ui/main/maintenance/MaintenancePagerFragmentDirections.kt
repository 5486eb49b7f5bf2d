/*
 * Builds the navigation action from the maintenance pager to task details, carrying one
 * OrderTaskData under the key "orderTask". Callers get it only through the companion factory,
 * which returns it as NavDirections because both constructors are private.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.OrderTaskData
import java.io.Serializable

class MaintenancePagerFragmentDirections private constructor() {
  private data class ActionMaintenanceDetailsToTaskDetails(
    val orderTask: OrderTaskData
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_maintenanceDetails_to_TaskDetails

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // Parcelable is checked first, so a type that implements both Parcelable and Serializable is
      // stored as Parcelable.
      if (Parcelable::class.java.isAssignableFrom(OrderTaskData::class.java)) {
        result.putParcelable("orderTask", this.orderTask as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(OrderTaskData::class.java)) {
        result.putSerializable("orderTask", this.orderTask as Serializable)
      } else {
        throw UnsupportedOperationException(OrderTaskData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionMaintenanceDetailsToTaskDetails(orderTask: OrderTaskData): NavDirections =
        ActionMaintenanceDetailsToTaskDetails(orderTask)
  }
}
