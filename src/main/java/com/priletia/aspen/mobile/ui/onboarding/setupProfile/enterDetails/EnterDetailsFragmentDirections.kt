/*
 * Builds the navigation actions that lead from the enter-details destination to four other
 * destinations. Each one is an ActionOnlyNavDirections carrying just its action id and no
 * arguments.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.enterDetails

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

/**
 * The private constructor leaves the companion functions as the only way to obtain these
 * directions.
 */
class EnterDetailsFragmentDirections private constructor() {
  companion object {
    fun actionEnterDetailsToInviteEmployees(): NavDirections =
        ActionOnlyNavDirections(R.id.action_enterDetails_to_inviteEmployees)

    fun actionEnterDetailsToDigitalWaiver(): NavDirections =
        ActionOnlyNavDirections(R.id.action_enterDetails_to_digitalWaiver)

    fun actionEnterDetailsToSelectPropertyToManage(): NavDirections =
        ActionOnlyNavDirections(R.id.action_enterDetails_to_selectPropertyToManage)

    fun actionEnterDetailsToFinishSetup(): NavDirections =
        ActionOnlyNavDirections(R.id.action_enterDetails_to_finishSetup)
  }
}
