/*
 * Builds navigation actions without arguments from the amenities screen. Each wraps one action id
 * in ActionOnlyNavDirections so a NavController can navigate with it.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R

/**
 * The private constructor leaves the companion factories as the only entry point, and each call
 * returns a new directions object.
 */
class AmenitiesFragmentDirections private constructor() {
    companion object {
        fun actionAmenitiesToAmenityDetailsSingleTop(): NavDirections = ActionOnlyNavDirections(R.id.action_amenities_to_amenityDetails_single_top)

        fun actionAmenitiesToChooseDateFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_amenities_to_chooseDateFragment)

        fun actionAmenitiesToAmenityDetails(): NavDirections = ActionOnlyNavDirections(R.id.action_amenities_to_amenityDetails)

        fun actionAmenitiesToEventDedails(): NavDirections = ActionOnlyNavDirections(R.id.action_amenities_to_eventDedails)
    }
}
