/*
 * Builds the navigation actions that leave the service request screen. The create action carries
 * no arguments. The details action puts the request id into its Bundle under "serviceRequestId",
 * and the id defaults to 0 when the caller omits it.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class ServiceRequestsFragmentDirections private constructor() {
    private data class ActionNavServiceRequestToServiceRequestDetailsFragment(val serviceRequestId: Int = 0) : NavDirections {
        override val actionId: Int get() = R.id.action_nav_service_request_to_serviceRequestDetailsFragment

        /**
         * Each access builds a new Bundle from the stored id.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("serviceRequestId", this.serviceRequestId)
            return result
        }
    }

    companion object {
        fun actionNavServiceRequestToServiceRequestCreateFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_nav_service_request_to_serviceRequestCreateFragment)

        fun actionNavServiceRequestToServiceRequestDetailsFragment(serviceRequestId: Int = 0): NavDirections =
                ActionNavServiceRequestToServiceRequestDetailsFragment(serviceRequestId)
    }
}
