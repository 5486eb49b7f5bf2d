/*
 * Builds navigation actions from the set-password screen to the enter-details or finish-setup
 * destinations, each carrying only an action id.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

/**
 * The constructor is private, so the action builders are reached only through the companion
 * object.
 */
class SetPasswordFragmentDirections private constructor() {
    companion object {
        fun actionSetPasswordToEnterDetails(): NavDirections = ActionOnlyNavDirections(R.id.action_setPassword_to_enterDetails)

        fun actionSetPasswordToFinishSetup(): NavDirections = ActionOnlyNavDirections(R.id.action_setPassword_to_finishSetup)
    }
}
