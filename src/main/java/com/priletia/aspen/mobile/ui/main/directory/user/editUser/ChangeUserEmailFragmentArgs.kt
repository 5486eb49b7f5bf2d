/*
 * Carries the UserData a caller hands to ChangeUserEmailFragment and converts it to and from a
 * Bundle under the key userData. toBundle stores it as Parcelable if the class allows, else as
 * Serializable. fromBundle reads it back and throws when the key is missing, the value is null or
 * the class supports neither form.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.editUser

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.priletia.aspen.mobile.model.UserData

import java.io.Serializable

data class ChangeUserEmailFragmentArgs(
        val userData: UserData
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a class implementing both is stored as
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
        fun fromBundle(bundle: Bundle): ChangeUserEmailFragmentArgs {
            // Uses this class's loader so the bundle can build the stored UserData instance when
            // it is read.
            bundle.classLoader = ChangeUserEmailFragmentArgs::class.java.classLoader
            val __userData : UserData?
            if (bundle.containsKey("userData")) {
                if (Parcelable::class.java.isAssignableFrom(UserData::class.java) ||
                        Serializable::class.java.isAssignableFrom(UserData::class.java)) {
                    __userData = bundle.get("userData") as UserData?
                } else {
                    throw UnsupportedOperationException(UserData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected as well, so the returned args never hold
                // a null userData.
                if (__userData  == null) {
                    throw IllegalArgumentException("Argument \"userData\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userData\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return ChangeUserEmailFragmentArgs(__userData)
        }
    }
}
