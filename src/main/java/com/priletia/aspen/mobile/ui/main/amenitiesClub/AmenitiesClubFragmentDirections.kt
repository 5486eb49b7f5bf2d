/*
 * Provides one factory per navigation action leaving the amenities club screen, each wrapping a
 * single action id in ActionOnlyNavDirections with no arguments. The private constructor means
 * only the companion functions are used.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class AmenitiesClubFragmentDirections private constructor() {
    companion object {
        /**
         * This carries no arguments, so callers that need arg_file_id must pass their own bundle,
         * as the fragment does with the raw action id.
         */
        fun actionAspenClubToPdfWaiver(): NavDirections = ActionOnlyNavDirections(R.id.action_aspenClub_to_pdfWaiver)
        fun actionAspenClubToBookingFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_aspenClub_to_bookingFragment)
        fun actionAspenClubToAmenities(): NavDirections = ActionOnlyNavDirections(R.id.action_aspenClub_to_amenities)
        fun actionAspenClubToDigitalWaiverFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_aspenClub_to_digitalWaiverFragment)
        fun actionAspenClubToEventDetails(): NavDirections = ActionOnlyNavDirections(R.id.action_aspenClub_to_eventDetails)
    }
}
