/*
 * Builds the navigation requests that leave the company user list: one to a user's details, one to
 * editing a user, each carrying one UserData. The companion functions are the only way to get
 * them, because the outer constructor and both action classes are private. Callers receive them
 * only as NavDirections. Each action pairs a fixed action id with a bundle holding the user under
 * "userData", built anew on every read of arguments.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyUsers

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.UserData

import java.io.Serializable

class CompanyUsersFragmentDirections private constructor() {
    /**
     * As a data class, two details actions with equal userData compare equal.
     */
    private data class ActionCompanyUsersToUserDetails(val userData: UserData) : NavDirections {
        override val actionId: Int get() = R.id.action_companyUsers_to_userDetails

        /**
         * Parcelable wins when UserData implements both interfaces. If it implements neither, this
         * throws only when the arguments are read during navigation.
         */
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
    }

    private data class ActionCompanyUsersToEditUser(val userData: UserData) : NavDirections {
        override val actionId: Int get() = R.id.action_companyUsers_to_editUser

        /**
         * This bundle is identical to the details one and only actionId differs, so both
         * destinations must read the "userData" key.
         */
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
    }

    companion object {
        /**
         * The return type hides the private class, so callers can use only actionId and arguments.
         */
        fun actionCompanyUsersToUserDetails(userData: UserData): NavDirections =
                ActionCompanyUsersToUserDetails(userData)

        fun actionCompanyUsersToEditUser(userData: UserData): NavDirections =
                ActionCompanyUsersToEditUser(userData)
    }
}
