/*
 * Builds the navigation action to the PDF screen with no arguments, unlike the bundle that showPdf
 * supplies.
 */
package com.priletia.aspen.mobile.ui.main.welcome

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class WelcomeFragmentDirections private constructor() {
  companion object {
    fun actionWelcomeToPdfFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_welcome_to_pdfFragment)
  }
}
