/*
 * Builds the navigation directions that the login screen passes to a NavController. Each companion
 * factory returns a NavDirections that pairs an action id from R with that action's arguments.
 * Only the set-password action carries arguments. The others use ActionOnlyNavDirections, whose
 * argument bundle is empty.
 */
package com.priletia.aspen.mobile.ui.onboarding.login

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
public class LoginFragmentDirections private constructor() {
  private data class ActionLoginToSetPassword(
    public val password: String,
    public val token: String?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_login_to_setPassword

    /**
     * A new Bundle is built on each read. A null token is still stored under its key, so the key
     * is present with a null value.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("password", this.password)
        result.putString("token", this.token)
        return result
      }
  }

  public companion object {
    public fun actionLoginToForgotPassword(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_to_forgotPassword)

    public fun actionLoginToSetPassword(password: String, token: String?): NavDirections =
        ActionLoginToSetPassword(password, token)

    public fun actionLoginToBrowseProperty(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_to_browseProperty)

    public fun actionLoginToRequestAccess(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_to_requestAccess)

    public fun actionLoginToEnterDetails(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_to_enterDetails)
  }
}
