/*
 * Provides a factory for the action from amenity details to choosing a date. It carries only the
 * action id and no arguments.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R

class AmenityDetailsFragmentDirections private constructor() {
    companion object {
        fun actionAmenityDetailsToChooseDateFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_amenityDetails_to_chooseDateFragment)
    }
}
