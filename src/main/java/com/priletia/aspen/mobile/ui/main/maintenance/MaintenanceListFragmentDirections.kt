/*
 * Builds the navigation action from the maintenance list to the maintenance details screen. The
 * companion factory wraps the order id in a private NavDirections whose action id names the graph
 * action. Its arguments bundle carries the id under "maintenanceOrderId", the key the destination
 * must read.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class MaintenanceListFragmentDirections private constructor() {
  private data class ActionPreventiveMaintenanceToMaintenanceDetails(
    val maintenanceOrderId: Int
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_preventiveMaintenance_to_maintenanceDetails

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("maintenanceOrderId", this.maintenanceOrderId)
      return result
    }
  }

  companion object {
    fun actionPreventiveMaintenanceToMaintenanceDetails(maintenanceOrderId: Int): NavDirections =
        ActionPreventiveMaintenanceToMaintenanceDetails(maintenanceOrderId)
  }
}
