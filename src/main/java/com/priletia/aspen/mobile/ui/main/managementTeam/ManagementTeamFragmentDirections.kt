/*
 * Builds the navigation requests that leave the management team screen. The companion object hands
 * out NavDirections that carry an action id, and for the user details route a Bundle that holds
 * the selected UserData under the key "userData".
 */
package com.priletia.aspen.mobile.ui.main.managementTeam

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.UserData
import java.io.Serializable

class ManagementTeamFragmentDirections private constructor() {
  private data class ActionNavManagementFragmentToUserDetails(
    val userData: UserData
  ) : NavDirections {
    override val actionId: Int = R.id.action_navManagementFragment_to_userDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on each read of arguments and tries Parcelable first, so a UserData that
        // implements both interfaces is stored as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(UserData::class.java)) {
          result.putParcelable("userData", this.userData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UserData::class.java)) {
          result.putSerializable("userData", this.userData as Serializable)
        } else {
          // Any other UserData type fails only when arguments is read, not when the directions
          // object is built.
          throw UnsupportedOperationException(UserData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionNavManagementFragmentToUserDetails(userData: UserData): NavDirections =
        ActionNavManagementFragmentToUserDetails(userData)

    /**
     * This route sends the action id alone, with no arguments.
     */
    fun actionNavManagementFragmentToNavInviteTeamMemberFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navManagementFragment_to_navInviteTeamMemberFragment)
  }
}
