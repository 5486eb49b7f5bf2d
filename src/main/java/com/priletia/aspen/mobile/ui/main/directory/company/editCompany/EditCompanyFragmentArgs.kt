/*
 * Holds the required companyId navigation argument: toBundle stores it under "companyId", and
 * fromBundle restores it and rejects Bundles that lack the key.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.editCompany

import android.os.Bundle

import androidx.navigation.NavArgs

data class EditCompanyFragmentArgs(
  val companyId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("companyId", this.companyId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditCompanyFragmentArgs {
      bundle.setClassLoader(EditCompanyFragmentArgs::class.java.classLoader)
      val __companyId : Int
      if (bundle.containsKey("companyId")) {
        __companyId = bundle.getInt("companyId")
      } else {
        // There is no default here, so an empty Bundle throws instead of producing an id.
        throw IllegalArgumentException("Required argument \"companyId\" is missing and does not have an android:defaultValue")
      }
      return EditCompanyFragmentArgs(__companyId)
    }
  }
}
