/*
 * Screen listing the tasks of one maintenance order, whose id comes in through the fragment
 * arguments. Once the view exists, it hands that id to MaintenanceOrdersViewModel, observes its
 * state and asks it to fetch the order. A FETCHED_ORDER state builds the list or the empty view
 * from viewModel.maintenanceOrder, and pull-to-refresh repeats the fetch. Tapping a task navigates
 * to its details, but only while the maintenance details destination is current.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.model.OrderTaskData
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import kotlinx.android.synthetic.main.fragment_maintenance_tasks.*

class MaintenanceTasksFragment : BaseFragment(), MaintenanceTasksAdapter.TasksListener {
    override fun getLayout(): Int {
        return R.layout.fragment_maintenance_tasks
    }

    lateinit var adapter: MaintenanceTasksAdapter
    lateinit var viewModel: MaintenanceOrdersViewModel

    companion object {
        private const val ARG_MAINTENANCE_ORDER_ID = "arg_maintenance_order_id"

        @JvmStatic
        fun newInstance(maintenanceOrderId: Int?) = MaintenanceTasksFragment().apply {
            arguments = Bundle().apply {
                // A null id leaves the key out, so the later getInt falls back to Bundle's default
                // of 0 rather than null.
                maintenanceOrderId?.let { putInt(ARG_MAINTENANCE_ORDER_ID, it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MaintenanceOrdersViewModel::class.java)
        viewModel.apply {
            // Must be set before getMaintenanceOrder below, which runs in the same block.
            maintenanceOrderId = arguments?.getInt(ARG_MAINTENANCE_ORDER_ID)

            // onViewCreated can run again for the same fragment when its view is recreated, so old
            // observers are removed first; otherwise each state change would be handled twice.
            state.removeObservers(this@MaintenanceTasksFragment)
            state.observe(this@MaintenanceTasksFragment, Observer { viewModelState ->
                when (viewModelState?.state) {
                    MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.READY -> {
                        showProgress(false)
                    }
                    MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.IN_PROGRESS -> {
                        showProgress(true)
                    }
                    MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.ERROR -> {
                        showProgress(false)
                        srl_tasks.isRefreshing = false
                        toast(viewModelState.message)
                    }
                    MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType.FETCHED_ORDER -> {
                        showProgress(false)
                        setupViews()
                    }
                    else -> {

                    }
                }
            })
            // Called only after the observer is attached, so the states this fetch produces reach
            // the screen.
            getMaintenanceOrder()
        }
    }

    private fun setupViews() {
        srl_tasks.setOnRefreshListener {
            viewModel.getMaintenanceOrder()
        }

        // Treats both a missing order and an order with no tasks as an empty list.
        if (viewModel.maintenanceOrder?.maintenanceOrderTasks.isNullOrEmpty()){
            rv_tasks.visibility = View.GONE
            ll_empty_list.visibility = View.VISIBLE
        } else {
            rv_tasks.visibility = View.VISIBLE
            ll_empty_list.visibility = View.GONE
            // A fresh adapter is built on each FETCHED_ORDER, so a refresh swaps out the whole
            // list.
            adapter = MaintenanceTasksAdapter(context, this).apply {
                setItems(viewModel.maintenanceOrder?.maintenanceOrderTasks?.toMutableList())
            }
            rv_tasks.adapter = adapter
            rv_tasks.layoutManager = LinearLayoutManager(context)
        }

        // Stops the refresh spinner on both the empty and the filled path.
        srl_tasks.isRefreshing = false
    }

    override fun onClickTask(item: OrderTaskData?) {
        // navigate throws when the action isn't defined from the current destination, for example
        // after a quick second tap once navigation has already left this screen.
        if (findNavController().currentDestination?.id != R.id.nav_maintenance_details) {
            return
        }
        // A null task yields no direction, so the tap is ignored.
        val direction = item?.let { MaintenancePagerFragmentDirections.actionMaintenanceDetailsToTaskDetails(it) }

        if (direction != null) {
            findNavController().navigate(direction)
        }
    }
}
