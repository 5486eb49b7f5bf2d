/*
 * Exposes one argument-free navigation action, from the choose-time screen to the PDF waiver
 * screen, as action-only NavDirections.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R

class ChooseTimeFragmentDirections private constructor() {
    companion object {
        fun actionChooseTimeToPdfWaiver(): NavDirections = ActionOnlyNavDirections(R.id.action_chooseTime_to_pdfWaiver)
    }
}
