/*
 * Holds the one required companyId navigation argument and turns it into a Bundle and back again,
 * under the key "companyId".
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyDetails

import android.os.Bundle
import androidx.navigation.NavArgs

data class CompanyDetailsFragmentArgs(
  val companyId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("companyId", this.companyId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CompanyDetailsFragmentArgs {
      // Sets the class loader on the bundle before any value is read from it.
      bundle.classLoader = CompanyDetailsFragmentArgs::class.java.classLoader
      val __companyId : Int
      // The key is checked first because getInt would return 0 for a missing key, hiding the
      // absent argument.
      if (bundle.containsKey("companyId")) {
        __companyId = bundle.getInt("companyId")
      } else {
        throw IllegalArgumentException("Required argument \"companyId\" is missing and does not have an android:defaultValue")
      }
      return CompanyDetailsFragmentArgs(__companyId)
    }
  }
}
