/*
 * Carries the single required userData argument of the user details screen and converts it to and
 * from a Bundle under the key "userData". toBundle stores it as Parcelable or Serializable
 * depending on which interface UserData implements, checked at runtime. fromBundle reads it back
 * and throws when the key is absent, the value is null or the type is unsupported.
 */
package com.priletia.aspen.mobile.ui.main.directory.user.userDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.priletia.aspen.mobile.model.UserData
import java.io.Serializable

data class UserDetailsFragmentArgs(
        val userData: UserData
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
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
        fun fromBundle(bundle: Bundle): UserDetailsFragmentArgs {
            // Setting the class loader lets the bundle rebuild the app's UserData class when it
            // unparcels the value.
            bundle.classLoader = UserDetailsFragmentArgs::class.java.classLoader
            val __userData : UserData?
            if (bundle.containsKey("userData")) {
                if (Parcelable::class.java.isAssignableFrom(UserData::class.java) ||
                        Serializable::class.java.isAssignableFrom(UserData::class.java)) {
                    // A single get covers both storage forms, since the cast works the same for a
                    // Parcelable or a Serializable value.
                    __userData = bundle.get("userData") as UserData?
                } else {
                    throw UnsupportedOperationException(UserData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key holding null is rejected because userData is declared non-null.
                if (__userData == null) {
                    throw IllegalArgumentException("Argument \"userData\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userData\" is missing and does not have an android:defaultValue")
            }
            return UserDetailsFragmentArgs(__userData)
        }
    }
}
