/*
 * Builds navigation directions for the finish-setup screen, and its one factory wraps the tutorial
 * action id without arguments.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.finishSetup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class FinishSetupFragmentDirections private constructor() {
    companion object {
        fun actionFinishSetupToTutorial(): NavDirections = ActionOnlyNavDirections(R.id.action_finishSetup_to_tutorial)
    }
}
