/*
 * Builds the NavDirections for the notifications screen's two navigation actions, one to the
 * details screen and one to the create screen. The private constructor leaves the companion
 * functions as the only way to use it.
 */
package com.priletia.aspen.mobile.ui.main.notifications

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class NotificationsFragmentDirections private constructor() {
  companion object {
    fun actionNotificationFragmentToNotificationDetailsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_notificationDetailsFragment)

    fun actionNotificationFragmentToCreateNotificationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_createNotificationFragment)
  }
}
