/*
 * Wraps the splash-to-times action as argument-free NavDirections; the fragment itself navigates
 * by id with a bundle instead.
 */
package com.priletia.aspen.mobile.ui.main.amenitiesClub.amenities.tabletBook

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class TabletBookSplashFragmentDirections private constructor() {
  companion object {
    fun actionTabletBookSplashToTabletBookTimes(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tabletBookSplash_to_tabletBookTimes)
  }
}
