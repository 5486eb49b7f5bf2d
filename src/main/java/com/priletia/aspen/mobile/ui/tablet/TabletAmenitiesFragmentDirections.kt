/*
 * Builds the navigation actions out of the tablet amenities screen, each wrapping one fixed action
 * id with no arguments. Any data has to travel in a separate bundle. The private constructor
 * leaves the companion as the only entry point.
 */
package com.priletia.aspen.mobile.ui.tablet

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class TabletAmenitiesFragmentDirections private constructor() {
  companion object {
    fun actionTabletAmenitiesToAmenityDetailsSingleTop(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tablet_amenities_to_amenityDetails_single_top)

    fun actionTabletAmenitiesToChooseDateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tablet_amenities_to_chooseDateFragment)

    fun actionTabletAmenitiesToAmenityDetails(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tablet_amenities_to_amenityDetails)
  }
}
