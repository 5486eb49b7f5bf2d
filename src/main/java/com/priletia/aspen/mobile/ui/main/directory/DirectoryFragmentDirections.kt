/*
 * Builds navigation requests for four destinations reached from the directory screen, each pairing
 * a fixed action id with the one argument that destination takes. Callers use the companion
 * factory functions, which hide the private classes behind the NavDirections interface. The Bundle
 * is rebuilt each time arguments is read.
 */
package com.priletia.aspen.mobile.ui.main.directory

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.UserData
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated, so only its companion functions
 * are used.
 */
class DirectoryFragmentDirections private constructor() {
  private data class ActionDirectoryToCompanyDetails(
    val companyId: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_directory_to_companyDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The string key is how the receiving side finds the value in the Bundle, so it must stay
        // in step with that side.
        result.putInt("companyId", this.companyId)
        return result
      }
  }

  private data class ActionDirectoryToUserDetails(
    val userData: UserData
  ) : NavDirections {
    override val actionId: Int = R.id.action_directory_to_userDetails

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This checks the declared class UserData, not the runtime object, so the same branch is
        // taken on every call. Parcelable is tried first, so a type implementing both interfaces
        // goes through putParcelable.
        if (Parcelable::class.java.isAssignableFrom(UserData::class.java)) {
          result.putParcelable("userData", this.userData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UserData::class.java)) {
          result.putSerializable("userData", this.userData as Serializable)
        } else {
          // This is thrown when arguments is read, not when the action is built, so creating the
          // action succeeds even if UserData has neither interface.
          throw UnsupportedOperationException(UserData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionDirectoryToEditCompany(
    val companyId: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_directory_to_editCompany

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("companyId", this.companyId)
        return result
      }
  }

  private data class ActionDirectoryToEditUser(
    val userData: UserData
  ) : NavDirections {
    override val actionId: Int = R.id.action_directory_to_editUser

    override val arguments: Bundle
      get() {
        val result = Bundle()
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

  /**
   * Because the actions are data classes, two actions built with equal arguments compare equal.
   */
  companion object {
    fun actionDirectoryToCompanyDetails(companyId: Int): NavDirections =
        ActionDirectoryToCompanyDetails(companyId)

    fun actionDirectoryToUserDetails(userData: UserData): NavDirections = ActionDirectoryToUserDetails(userData)

    fun actionDirectoryToEditCompany(companyId: Int): NavDirections = ActionDirectoryToEditCompany(companyId)

    fun actionDirectoryToEditUser(userData: UserData): NavDirections = ActionDirectoryToEditUser(userData)
  }
}
