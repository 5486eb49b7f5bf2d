package com.priletia.aspen.mobile.ui.tablet

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

/**
 * Builds the two navigation actions out of the tablet amenity details screen, to the date chooser
 * and the book splash. Each one carries only its action id and no arguments.
 */
class TabletAmenityDetailsFragmentDirections private constructor() {
  companion object {
    fun actionTabletAmenityDetailsToChooseDateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tabletAmenityDetails_to_chooseDateFragment)

    fun actionTabletAmenityDetailsToTabletBookSplash(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tabletAmenityDetails_to_tabletBookSplash)
  }
}
