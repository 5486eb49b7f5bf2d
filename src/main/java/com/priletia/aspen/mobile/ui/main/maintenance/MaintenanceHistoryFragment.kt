/*
 * A fragment that receives a maintenance order as a Parcelable argument, and gets its dependencies
 * injected in onCreate. It reads the order back each time its view is created and then calls
 * setupViews.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import android.view.View

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.MaintenanceOrderData
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversAdapter
import com.priletia.aspen.mobile.ui.main.digitalWaiver.DigitalWaiversViewModel
import com.priletia.aspen.mobile.ui.shared.BaseFragment

class MaintenanceHistoryFragment : BaseFragment() {

  companion object {
    private const val ARG_MAINTENANCE_ORDER = "arg_maintenance_order"

    @JvmStatic
    fun newInstance(maintenanceOrderData: MaintenanceOrderData?) =
      MaintenanceHistoryFragment()
        .apply {
          arguments = Bundle().apply {
            // A null order is stored as a null Parcelable, so the read in onViewCreated yields
            // null and maintenanceOrder stays null.
            putParcelable(ARG_MAINTENANCE_ORDER, maintenanceOrderData)
          }
        }
  }

  lateinit var viewModel: DigitalWaiversViewModel
  lateinit var adapter: DigitalWaiversAdapter

  private var maintenanceOrder: MaintenanceOrderData? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    component.injectInto(this)
  }

  override fun getLayout() = R.layout.fragment_maintenance_history

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Reading the order here rather than in onCreate repeats the read on each view recreation,
    // which is harmless because the arguments do not change.
    maintenanceOrder = arguments?.getParcelable(ARG_MAINTENANCE_ORDER)

    setupViews()
  }

  private fun setupViews() {

  }
}
