/*
 * Builds NavDirections for five actions that leave the tablet booking destination. Each factory
 * wraps one action id in ActionOnlyNavDirections, which carries no arguments. The private
 * constructor leaves the companion functions as the only way in.
 */
package com.priletia.aspen.mobile.ui.tablet

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class TabletBookingFragmentDirections private constructor() {
  companion object {
    fun actionTabletBookingToAmenities(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tablet_booking_to_amenities)

    fun actionTabletBookingToAmenityDetailsSingleTop(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tablet_booking_to_amenityDetails_single_top)

    fun actionTabletBookingToAmenityDetails(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tablet_booking_to_amenityDetails)

    fun actionTabletBookingToChooseDateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tablet_booking_to_chooseDateFragment)

    fun actionTabletBookingToCategoryProperties(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tablet_booking_to_categoryProperties)
  }
}
