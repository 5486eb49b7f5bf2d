/*
 * Carries the single required UserData argument for the edit-user screen and converts it to and
 * from a Bundle under the key "userData". toBundle checks the class at runtime and picks
 * Parcelable storage before Serializable. fromBundle reads the same key back and rejects a missing
 * key or a null value with IllegalArgumentException, so both sides must agree on the key.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.editUser

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.priletia.aspen.mobile.model.UserData
import java.io.Serializable

data class EditUserFragmentArgs(
    val userData: UserData,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditUserFragmentArgs {
            // Setting the class loader lets the bundle unpack the custom UserData class when
            // reading it back.
            bundle.classLoader = EditUserFragmentArgs::class.java.classLoader
            val __userData : UserData?
            if (bundle.containsKey("userData")) {
                if (Parcelable::class.java.isAssignableFrom(UserData::class.java) ||
                    Serializable::class.java.isAssignableFrom(UserData::class.java)) {
                    __userData = bundle.get("userData") as UserData?
                } else {
                    throw UnsupportedOperationException(UserData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null still fails, because userData is non-null.
                if (__userData == null) {
                    throw IllegalArgumentException("Argument \"userData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userData\" is missing and does not have an android:defaultValue")
            }
            return EditUserFragmentArgs(__userData)
        }
    }
}
