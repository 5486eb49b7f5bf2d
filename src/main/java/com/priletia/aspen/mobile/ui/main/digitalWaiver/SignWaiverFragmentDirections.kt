/*
 * Supplies the one navigation action from the sign waiver screen back to the PDF waiver screen; it
 * cannot be instantiated.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class SignWaiverFragmentDirections private constructor() {
  companion object {
    fun actionSignWaiverToPdfWaiver(): NavDirections = ActionOnlyNavDirections(R.id.action_signWaiver_to_pdfWaiver)
  }
}
