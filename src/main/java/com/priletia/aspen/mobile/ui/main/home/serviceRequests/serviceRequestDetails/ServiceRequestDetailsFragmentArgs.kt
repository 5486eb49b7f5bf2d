/*
 * Carries one navigation argument, `serviceRequestId`. `toBundle` writes it under the key
 * "serviceRequestId" and `fromBundle` reads it back, so the two round-trip.
 */
package com.priletia.aspen.mobile.ui.main.home.serviceRequests.serviceRequestDetails

import android.os.Bundle

import androidx.navigation.NavArgs

data class ServiceRequestDetailsFragmentArgs(
        val serviceRequestId: Int = 0
) : NavArgs {
        fun toBundle(): Bundle {
                val result = Bundle()
                result.putInt("serviceRequestId", this.serviceRequestId)
                return result
        }

        companion object {
                @JvmStatic
                fun fromBundle(bundle: Bundle): ServiceRequestDetailsFragmentArgs {
                        bundle.setClassLoader(ServiceRequestDetailsFragmentArgs::class.java.classLoader)
                        val __serviceRequestId : Int
                        // A missing key yields 0, the same as the constructor default. An empty
                        // Bundle therefore gives `serviceRequestId` 0.
                        if (bundle.containsKey("serviceRequestId")) {
                                __serviceRequestId = bundle.getInt("serviceRequestId")
                        } else {
                                __serviceRequestId = 0
                        }
                        return ServiceRequestDetailsFragmentArgs(__serviceRequestId)
                }
        }
}
