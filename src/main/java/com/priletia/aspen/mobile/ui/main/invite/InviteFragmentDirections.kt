/*
 * Builds NavDirections for the two actions leaving the invite screen; each carries only an action
 * id and no arguments.
 */
package com.priletia.aspen.mobile.ui.main.invite

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

/**
 * Private constructor; only the companion functions are meant to be used.
 */
class InviteFragmentDirections private constructor() {
  companion object {
    fun actionInviteToChoose(): NavDirections = ActionOnlyNavDirections(R.id.action_invite_to_choose)

    fun actionInviteFragmentToInviteEmailsListFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_inviteFragment_to_inviteEmailsListFragment)
  }
}
