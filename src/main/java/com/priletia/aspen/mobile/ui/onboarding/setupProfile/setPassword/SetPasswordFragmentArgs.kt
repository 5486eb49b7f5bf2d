/*
 * Passes a required password and an optional token to the set-password screen by writing them into
 * a Bundle and reading them back. A null token is accepted, but fromBundle throws if either key is
 * absent or if password is null.
 */
package com.priletia.aspen.mobile.ui.onboarding.setupProfile.setPassword

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetPasswordFragmentArgs(
    val password: String,
    val token: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("password", this.password)
        result.putString("token", this.token)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetPasswordFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any values are read.
            bundle.classLoader = SetPasswordFragmentArgs::class.java.classLoader
            val __password : String
            if (bundle.containsKey("password")) {
                __password = bundle.getString("password") ?:
                        throw IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"password\" is missing and does not have an android:defaultValue")
            }
            // The token key must be present even though its value may be null; toBundle always
            // writes both keys, so its output passes this check.
            val __token : String?
            if (bundle.containsKey("token")) {
                __token = bundle.getString("token")
            } else {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            }
            return SetPasswordFragmentArgs(__password, __token)
        }
    }
}
