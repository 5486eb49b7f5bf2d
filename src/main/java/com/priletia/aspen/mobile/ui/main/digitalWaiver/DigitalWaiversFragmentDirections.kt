/*
 * Provides the navigation action from the waivers screen to the waiver detail destination, with no
 * arguments attached.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class DigitalWaiversFragmentDirections private constructor() {
    companion object {
        fun actionWaiversToPdWaiver(): NavDirections = ActionOnlyNavDirections(R.id.action_waivers_to_pdWaiver)
    }
}
