/*
 * Holds the single integer companyId navigation argument, stored in a Bundle under "companyId" and
 * read back, defaulting to 0.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.createCompany.addTenants

import android.os.Bundle

import androidx.navigation.NavArgs

data class AddTenantsFragmentArgs(
  val companyId: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("companyId", this.companyId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddTenantsFragmentArgs {
      bundle.setClassLoader(AddTenantsFragmentArgs::class.java.classLoader)
      val __companyId : Int
      if (bundle.containsKey("companyId")) {
        __companyId = bundle.getInt("companyId")
      } else {
        // A missing key gives 0 rather than an error, so an empty Bundle yields companyId 0.
        __companyId = 0
      }
      return AddTenantsFragmentArgs(__companyId)
    }
  }
}
