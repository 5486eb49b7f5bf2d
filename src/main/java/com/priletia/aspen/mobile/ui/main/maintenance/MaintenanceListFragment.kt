/*
 * Shows a paged, sortable list of maintenance orders driven by MaintenanceOrdersViewModel. The
 * view model is bound and its state observed first, which also starts the first fetch. Then the
 * sort spinner, list, scroll pagination and swipe refresh are wired, and each calls back into the
 * view model to fetch again. Each state change toggles the progress indicators, and on FINISHED
 * the view model's current orders go into the adapter. Tapping an order opens its details by id,
 * and the view model is disposed when the view is destroyed.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.MaintenanceOrderData
import com.priletia.aspen.mobile.ui.main.maintenance.MaintenanceOrdersViewModel.MaintenanceOrderViewModelStateType
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.ViewModelState
import com.priletia.aspen.mobile.utils.enums.PreventiveMaintenanceSortType
import com.priletia.aspen.mobile.views.AppSpinnerView

class MaintenanceListFragment : BaseFragment(), MaintenanceOrdersAdapter.PreventiveMaintenanceAdapterListener {

    override fun getLayout() = R.layout.fragment_maintenance_list

    private lateinit var viewModel: MaintenanceOrdersViewModel
    private lateinit var adapter: MaintenanceOrdersAdapter

    /**
     * The order of this list sets both the spinner labels and the mapping from spinner position
     * back to sort type, and its first entry is the default sort.
     */
    private val sortBy: List<PreventiveMaintenanceSortType> = listOf(
        PreventiveMaintenanceSortType.Date,
        PreventiveMaintenanceSortType.Priority)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel must run first: setupUI reads viewModel.selectedSortBy to preselect the
        // spinner, and the lateinit viewModel would throw if accessed before assignment.
        initViewModel()
        setupUI()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.dispose()
    }

    private fun setupUI() {
        val list = sortBy.map { getString(it.resId) }
        // With the default Date sort this gives 0; indexOfFirst gives -1 if the stored sort is not
        // in sortBy.
        val i = sortBy.indexOfFirst { it == viewModel.selectedSortBy }
        requireView().findViewById<AppSpinnerView>(R.id.spinner_sort_by).setData(list,object: AppSpinnerView.AppSpinnerListener{
            override fun onItemSelected(position: Int?) {
                // A null position changes nothing; otherwise the chosen sort is stored in the view
                // model and the list is fetched again.
                position?.let {
                    viewModel.selectedSortBy = sortBy[position]
                    viewModel.fetchPreventiveMaintenance()
                }
            }
        },i)

        adapter = MaintenanceOrdersAdapter(context = context, listener = this)
        requireView().findViewById<RecyclerView>(R.id.rv_preventive_maintenance).adapter = adapter
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_preventive_maintenance).layoutManager = linearLayoutManager
        // The listener uses the same layout manager as the RecyclerView and consults the view
        // model's loading and last-page flags alongside the request for the next chunk.
        requireView().findViewById<RecyclerView>(R.id.rv_preventive_maintenance).addOnScrollListener(object: PaginationListener(linearLayoutManager) {
            override fun loadMoreItems() {
                viewModel.fetchPreventiveMaintenanceNewChuck()
            }
            override fun isLastPage(): Boolean {
                return viewModel.isLastPage
            }
            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }
        })

       requireView().findViewById<SwipeRefreshLayout>(R.id.srl_preventive_maintenance).setOnRefreshListener (object: SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                viewModel.fetchPreventiveMaintenance()
            }
        })
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MaintenanceOrdersViewModel::class.java)
        // Clears earlier observers owned by this fragment, so a repeated call does not register a
        // second one on the same state.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(this, Observer<ViewModelState<MaintenanceOrderViewModelStateType>> { state ->
            when (state?.state) {
                MaintenanceOrderViewModelStateType.READY -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_preventive_maintenance).isRefreshing = false
                    showProgress(false)
                }
                MaintenanceOrderViewModelStateType.IN_PROGRESS -> {
                    // During a swipe refresh the layout shows its own spinner, so the full
                    // progress indicator appears only for other loads; the list stays hidden until
                    // setPreventiveMaintenanceList shows it.
                    if(!requireView().findViewById<SwipeRefreshLayout>(R.id.srl_preventive_maintenance).isRefreshing)
                        showProgress(true)
                    requireView().findViewById<RecyclerView>(R.id.rv_preventive_maintenance).visibility = View.INVISIBLE
                }
                MaintenanceOrderViewModelStateType.FINISHED -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_preventive_maintenance).isRefreshing = false
                    showProgress(false)
                    // A null order list leaves the views as they are.
                    viewModel.maintenanceOrders?.let { setPreventiveMaintenanceList(it) }
                }
                MaintenanceOrderViewModelStateType.ERROR -> {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srl_preventive_maintenance).isRefreshing = false
                    showProgress(false)
                    toast(state.message)
                }
                else -> {}
            }
        })
        // The default applies only when no sort is stored, so a sort kept in the view model
        // survives view recreation.
        if(viewModel.selectedSortBy == null)
            viewModel.selectedSortBy = sortBy[0]
        viewModel.fetchPreventiveMaintenance()
    }

    private fun setPreventiveMaintenanceList(maintenanceOrders: List<Any>){
        // An empty result shows the empty-list layout and hides the list, and the adapter is not
        // updated, so it keeps its previous items.
        requireView().findViewById<RecyclerView>(R.id.rv_preventive_maintenance).setVisibleOrGone(maintenanceOrders.isNotEmpty())
        requireView().findViewById<LinearLayout>(R.id.ll_empty_list).setVisibleOrGone(maintenanceOrders.isEmpty())
        if(maintenanceOrders.isNotEmpty()){
            // Page 1 is a fresh result set, so the list returns to the top; later pages keep the
            // scroll position.
            if(viewModel.filterData.page == 1)
                requireView().findViewById<RecyclerView>(R.id.rv_preventive_maintenance).layoutManager?.scrollToPosition(0)
            // The adapter's loader row stays visible while more pages remain.
            adapter.isLoaderVisible = !viewModel.isLastPage
            adapter.setPreventiveMaintenance(maintenanceOrders)
        }
    }

    override fun onMaintenance(item: MaintenanceOrderData?) {
        // Items without an id are ignored.
        item?.id?.let {
            val action = MaintenanceListFragmentDirections.actionPreventiveMaintenanceToMaintenanceDetails(it)
            findNavController().navigate(action)
        }
    }
}
