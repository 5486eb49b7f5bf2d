/*
 * Supplies the navigation actions that leave the notification details screen. The companion's
 * factory methods return NavDirections that pair an action resource id with an argument Bundle;
 * the service-request route carries an id, while the waiver route carries no arguments.
 */
package com.priletia.aspen.mobile.ui.main.notifications

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class NotificationDetailsFragmentDirections private constructor() {
    private data class ActionNotificationDetailsFragmentToServiceRequestDetailsFragment(
        val serviceRequestId: Int = 0
    ) : NavDirections {
        override val actionId: Int get() = R.id.action_notificationDetailsFragment_to_serviceRequestDetailsFragment

        /**
         * A fresh Bundle is built on every read, holding serviceRequestId under the
         * "serviceRequestId" key.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("serviceRequestId", this.serviceRequestId)
            return result
        }
    }

    companion object {
        fun actionNotificationDetailsFragmentToServiceRequestDetailsFragment(serviceRequestId: Int = 0):
                NavDirections = ActionNotificationDetailsFragmentToServiceRequestDetailsFragment(serviceRequestId)

        fun actionNotificationDetailsFragmentToPgfWaiverFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_notificationDetailsFragment_to_pgfWaiverFragment)
    }
}
