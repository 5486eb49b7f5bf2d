/*
 * Holds the one required maintenanceOrderId navigation argument and turns it into a Bundle and
 * back under the key "maintenanceOrderId". toBundle and fromBundle must use the same key string
 * for a round trip to work.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import androidx.navigation.NavArgs

data class MaintenancePagerFragmentArgs(
  val maintenanceOrderId: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("maintenanceOrderId", this.maintenanceOrderId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MaintenancePagerFragmentArgs {
      bundle.classLoader = MaintenancePagerFragmentArgs::class.java.classLoader
      val __maintenanceOrderId : Int
      // An absent key throws instead of falling back, since getInt would quietly return 0 for a
      // missing key.
      if (bundle.containsKey("maintenanceOrderId")) {
        __maintenanceOrderId = bundle.getInt("maintenanceOrderId")
      } else {
        throw IllegalArgumentException("Required argument \"maintenanceOrderId\" is missing and does not have an android:defaultValue")
      }
      return MaintenancePagerFragmentArgs(__maintenanceOrderId)
    }
  }
}
