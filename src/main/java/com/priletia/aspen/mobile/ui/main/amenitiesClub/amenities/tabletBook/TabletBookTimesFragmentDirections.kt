/*
 * Wraps the times-to-done action as argument-free NavDirections; the private constructor leaves
 * the companion function as the only entry point.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class TabletBookTimesFragmentDirections private constructor() {
  companion object {
    fun actionTabletBookTimesToTabletBookDone(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tabletBookTimes_to_tabletBookDone)
  }
}
