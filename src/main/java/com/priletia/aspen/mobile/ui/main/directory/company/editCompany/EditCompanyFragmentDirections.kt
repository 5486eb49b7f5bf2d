/*
 * Exposes one navigation action, from editing a company to assigning a property, which carries no
 * arguments.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.editCompany

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R

class EditCompanyFragmentDirections private constructor() {
  companion object {
    fun actionEditCompanyToAssignProperty(): NavDirections =
        ActionOnlyNavDirections(R.id.action_editCompany_to_assignProperty)
  }
}
