/*
 * Supplies the one navigation action from the PDF waiver screen to the sign waiver screen; it
 * cannot be instantiated.
 */
package com.priletia.aspen.mobile.ui.main.digitalWaiver

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.priletia.aspen.mobile.R

class PDFWaiverFragmentDirections private constructor() {
  companion object {
    fun actionPdfWaiverToSignWaiverFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_pdfWaiver_to_signWaiverFragment)
  }
}
