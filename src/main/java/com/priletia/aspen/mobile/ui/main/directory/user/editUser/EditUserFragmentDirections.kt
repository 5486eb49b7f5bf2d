/*
 * Builds the navigation action from the edit-user screen to the change-email screen, carrying the
 * UserData being edited. Callers get it only through the companion factory, which hides the
 * private action class. The navigation component reads actionId to pick the destination and
 * arguments for the bundle.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.editUser

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.UserData
import java.io.Serializable

class EditUserFragmentDirections private constructor() {
    private data class ActionEditUserToChangeEmail(
        val userData: UserData,
    ) : NavDirections {
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle get() {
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

        override val actionId: Int get() = R.id.action_editUser_to_changeEmail
    }

    companion object {
        fun actionEditUserToChangeEmail(userData: UserData): NavDirections =
            ActionEditUserToChangeEmail(userData)
    }
}
