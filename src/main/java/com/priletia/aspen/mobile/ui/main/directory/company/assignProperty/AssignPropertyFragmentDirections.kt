/*
 * Builds the navigation action from the assign-property screen to the add-tenants screen, carrying
 * one company id, 0 when none is given.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.assignProperty

import android.os.Bundle

import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R

class AssignPropertyFragmentDirections private constructor() {
  private data class ActionAssignPropertyToAddTenants(
      val companyId: Int = 0
  ) : NavDirections {
    override val actionId: Int = R.id.action_assignProperty_to_addTenants

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A new Bundle is built on every read, with the id under the key "companyId".
        result.putInt("companyId", this.companyId)
        return result
      }
  }

  companion object {
    fun actionAssignPropertyToAddTenants(companyId: Int = 0): NavDirections =
        ActionAssignPropertyToAddTenants(companyId)
  }
}
