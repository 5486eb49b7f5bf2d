/*
 * Builds the navigation directions that leave the door access screen. Each factory wraps one
 * action id in ActionOnlyNavDirections, which carries no arguments, and the private constructor
 * leaves only the companion functions usable.
 */
package com.priletia.aspen.mobile.ui.main.doorAccess

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class DoorAccessFragmentDirections private constructor() {
  companion object {
    fun actionDoorAccessToPdfFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_doorAccess_to_pdfFragment)

    fun actionDoorAccessToDigitalWaiverFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_doorAccess_to_digitalWaiverFragment)
  }
}
