/*
 * Builds argument-free NavDirections for the properties-to-amenities action; only the companion
 * function can be used, because the constructor is private.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class PropertiesFragmentDirections private constructor() {
    companion object {
        fun actionPropertiesToAmenities(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_properties_to_amenities)
        }
    }
}
