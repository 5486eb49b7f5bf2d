/*
 * Builds the navigation action that goes from the user details screen to the edit user screen and
 * carries a UserData argument. The private data class supplies the action id and packs userData
 * into a Bundle under the "userData" key. Callers reach it only through the companion factory.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.userDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.UserData
import java.io.Serializable

class UserDetailsFragmentDirections private constructor() {
  private data class ActionUserDetailsToEditUser(
    val userData: UserData
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_userDetails_to_editUser

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
      val result = Bundle()
      // The check is made on the UserData class, not on the instance, so the same branch is taken
      // on every call. Parcelable wins if UserData implements both.
      if (Parcelable::class.java.isAssignableFrom(UserData::class.java)) {
        result.putParcelable("userData", this.userData as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(UserData::class.java)) {
        result.putSerializable("userData", this.userData as Serializable)
      } else {
        throw UnsupportedOperationException(UserData::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionUserDetailsToEditUser(userData: UserData): NavDirections =
        ActionUserDetailsToEditUser(userData)
  }
}
