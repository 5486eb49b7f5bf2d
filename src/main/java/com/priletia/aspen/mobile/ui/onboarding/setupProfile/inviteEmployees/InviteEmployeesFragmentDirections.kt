/*
 * Builds argument-free NavDirections for the invite-to-finish-setup action. The private
 * constructor leaves the companion function as the only way in.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.inviteEmployees

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class InviteEmployeesFragmentDirections private constructor() {
  companion object {
    fun actionInviteEmployeesToFinishSetup(): NavDirections = ActionOnlyNavDirections(R.id.action_inviteEmployees_to_finishSetup)
  }
}
