/*
 * Provides factories for the actions that leave the booking screen. Each one wraps only an action
 * id in ActionOnlyNavDirections, so none carries arguments. The private constructor leaves the
 * companion functions as the only way in. BookingFragment navigates by action id with its own
 * Bundles instead of using these objects.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R

class BookingFragmentDirections private constructor() {
    companion object {
        fun actionBookingToAmenities(): NavDirections = ActionOnlyNavDirections(R.id.action_booking_to_amenities)

        fun actionBookingToAmenityDetailsSingleTop(): NavDirections =
            ActionOnlyNavDirections(R.id.action_booking_to_amenityDetails_single_top)

        fun actionBookingToAmenityDetails(): NavDirections =
            ActionOnlyNavDirections(R.id.action_booking_to_amenityDetails)

        fun actionBookingToEventDetails(): NavDirections = ActionOnlyNavDirections(R.id.action_booking_to_eventDetails)

        fun actionBookingToChooseDateFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_booking_to_chooseDateFragment)

        fun actionBookingToCategoryProperties(): NavDirections =
            ActionOnlyNavDirections(R.id.action_booking_to_categoryProperties)
    }
}
