/*
 * Wraps the two navigation actions leaving the property selection screen as argument-free
 * NavDirections. The private constructor means they are built only through the companion factory
 * functions.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.selectPropertyToManage

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R

class SelectPropertyToManageFragmentDirections private constructor() {
    companion object {
        fun actionSelectPropertyToManageToFinishSetup(): NavDirections = ActionOnlyNavDirections(R.id.action_selectPropertyToManage_to_finishSetup)

        fun actionSelectPropertyToManageToInviteEmployees(): NavDirections = ActionOnlyNavDirections(R.id.action_selectPropertyToManage_to_inviteEmployees)
    }
}
