/*
 * Builds the navigation action from the create-company screen to the add-tenants screen and packs
 * the company id into its argument bundle under "companyId". The outer class cannot be
 * instantiated, so callers get the action through the companion factory.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.createCompany

import android.os.Bundle
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class CreateCompanyFragmentDirections private constructor() {
    private data class ActionCreateCompanyToAddTenants(val companyId: Int = 0) : NavDirections {
        override val actionId get() = R.id.action_createCompany_to_addTenants
        override val arguments get() = Bundle().apply {
            putInt("companyId", this@ActionCreateCompanyToAddTenants.companyId)
        }
    }

    companion object {
        fun actionCreateCompanyToAddTenants(companyId: Int = 0): NavDirections =
            ActionCreateCompanyToAddTenants(companyId)
    }
}
