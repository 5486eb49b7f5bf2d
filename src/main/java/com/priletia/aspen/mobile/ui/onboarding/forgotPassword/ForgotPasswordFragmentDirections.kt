/*
 * Builds the navigation action from forgot-password to reset-password, putting the email in a
 * Bundle under the key "email". The private constructor and private data class leave the companion
 * factory as the only way to create it.
 */
package com.priletia.aspen.mobile.ui.onboarding.forgotPassword

import android.os.Bundle
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class ForgotPasswordFragmentDirections private constructor() {
  private data class ActionForgotPasswordToResetPassword(
    val email: String
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_forgotPassword_to_resetPassword

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("email", this.email)
      return result
    }
  }

  companion object {
    fun actionForgotPasswordToResetPassword(email: String): NavDirections =
        ActionForgotPasswordToResetPassword(email)
  }
}
