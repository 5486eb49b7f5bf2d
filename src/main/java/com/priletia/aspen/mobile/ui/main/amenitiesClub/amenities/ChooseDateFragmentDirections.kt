/*
 * Exposes one argument-free navigation action, from the choose-date screen to the choose-time
 * screen, as action-only NavDirections.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R

class ChooseDateFragmentDirections private constructor() {
    companion object {
        fun actionChooseDateToChooseTime(): NavDirections = ActionOnlyNavDirections(R.id.action_chooseDate_to_chooseTime)
    }
}
