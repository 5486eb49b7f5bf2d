/*
 * Builds navigation directions from the waiver screen; its one factory wraps the PDF action id and
 * carries no arguments.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class DigitalWaiverFragmentDirections private constructor() {
    companion object {
        fun actionDigitalWaiverFragmentToPdfFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_digitalWaiverFragment_to_pdfFragment)
    }
}
