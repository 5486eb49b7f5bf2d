/*
 * Exposes the profile screen's two navigation actions, to password change and to availability, as
 * argument-free NavDirections built from generated action ids.
 */
package com.priletia.aspen.mobile.ui.main.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R

class ProfileFragmentDirections private constructor() {
    companion object {
        fun actionProfileToChangePassword(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_changePassword)

        fun actionProfileToAvailability(): NavDirections = ActionOnlyNavDirections(R.id.action_profile_to_availability)
    }
}
