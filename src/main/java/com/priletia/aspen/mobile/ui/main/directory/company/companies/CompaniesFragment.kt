/*
 * Shows a paged, searchable company directory driven by CompaniesViewModel, and opens a company's
 * details from a tapped row or the own-company entry. Dependencies are injected in onCreate;
 * onViewCreated then creates the view model, observes its state and the current user, and wires
 * the views. Each user emission sets the property filter and own-company id on the view model,
 * rebuilds the adapter and starts a fetch. State emissions then toggle progress and the refresh
 * indicator, fill the list or navigate. Scrolling, pull-to-refresh, search and the status spinner
 * all call back into the view model, which keeps filterData, isLoading and isLastPage.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companies

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.formattedValue
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.CompanyData
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.repository.UserRepository
import com.priletia.aspen.mobile.ui.main.directory.DirectoryAdapterListener
import com.priletia.aspen.mobile.ui.main.directory.DirectoryFragmentDirections
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.ui.shared.PaginationListener
import com.priletia.aspen.mobile.utils.CircleTransformation
import com.priletia.aspen.mobile.utils.enums.FilterStatusType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppSpinnerView
import com.priletia.aspen.mobile.views.SearchView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_companies.*
import javax.inject.Inject

class CompaniesFragment : BaseFragment(),
    DirectoryAdapterListener<CompanyData>,
    SearchView.SearchViewListener,
    AppSpinnerView.AppSpinnerListener {
    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * The spinner labels are built from this list in the same order, so spinner position p selects
     * filters[p], e.g. position 1 gives Inactive.
     */
    private val filters = listOf(FilterStatusType.Active, FilterStatusType.Inactive)


    /**
     * Stays null until the first user emission, so the adapter calls in setCompanyList are skipped
     * until then; each later emission replaces it.
     */
    private var adapter: CompaniesAdapter? = null

    private lateinit var viewModel: CompaniesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs before the view exists, so the lateinit fields are ready when
        // onViewCreated observes the user repository.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()

        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Released with the view, matching the observers bound to viewLifecycleOwner.
        viewModel.dispose()
    }

    private fun setupViews() {
        asv_status.setData(
            filters.map { getString(it.resId) },
            this,
            0
        )

        val linearLayoutManager = LinearLayoutManager(context)
        rv_directory.layoutManager = linearLayoutManager
        // The listener checks isLastPage and isLoading before it asks for another page, so no
        // extra request goes out while one is running or after the last page.
        rv_directory.addOnScrollListener(object : PaginationListener(linearLayoutManager) {
            override fun loadMoreItems() {
                viewModel.fetchCompaniesNewChuck()
            }

            override fun isLastPage(): Boolean {
                return viewModel.isLastPage
            }

            override fun isLoading(): Boolean {
                return viewModel.isLoading
            }
        })

        sv_search_text.setListener(this)

        ll_my_company.setOnClickListener {
            viewModel.fetchMyCompany()
        }

        srl_directory.setOnRefreshListener {
            // Re-fetches with the filter text kept in filterData, so a refresh keeps the current
            // search.
            viewModel.fetchCompanies(viewModel.filterData.filter)
        }
    }

    private fun initViewModel() {
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(CompaniesViewModel::class.java)
        // LiveData hands the latest state to a new observer, so a recreated view replays the last
        // state, navigation included.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it?.state) {
                CompaniesViewModel.CompaniesModelStateType.IN_PROGRESS -> {
                    // While the pull-to-refresh spinner is showing, no second progress indicator
                    // is shown.
                    if (!srl_directory.isRefreshing) {
                        showProgress(true)
                    }
                    rv_directory.visibility = View.INVISIBLE
                }
                CompaniesViewModel.CompaniesModelStateType.FINISHED -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                    // A null company list leaves the current rows untouched.
                    viewModel.companies?.let { setCompanyList(it) }
                }
                CompaniesViewModel.CompaniesModelStateType.MY_COMPANY_FETCHED -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                    // Navigates only when both the company and its id are present.
                    viewModel.myCompany?.let { company ->
                        company.companyId?.let { companyId ->
                            showCompanyDetails(companyId)
                        }
                    }
                }
                CompaniesViewModel.CompaniesModelStateType.ERROR -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                    toast(it?.message)
                }
                CompaniesViewModel.CompaniesModelStateType.READY -> {
                    showProgress(false)
                    srl_directory.isRefreshing = false
                }
                else -> {
                }
            }
        })

        // The current user decides the property filter, the own company entry and the list adapter
        userRepository.getCurrentUser().observe(viewLifecycleOwner, Observer { user ->
            ll_my_company.setVisibleOrGone(user.company != null)
            // Users without this permission are limited to their own property; for others,
            // propertyId keeps its current value.
            if (!user.hasPermission(UserPermissionType.SideMenuShowSwitchProperty))
                viewModel.filterData.propertyId = user.property?.propertyId
            viewModel.myCompanyId = user.company?.companyId

            // The views are checked for null before use, and only the views that are present get
            // updated.
            if (iv_my_property != null)
                picasso.load(user.company?.imageUrl)
                    .transform(CircleTransformation())
                    .placeholder(R.drawable.ic_property_placeholder)
                    .error(R.drawable.ic_property_placeholder)
                    .into(iv_my_property)

            if (tv_company != null)
                tv_company.text = user.company?.companyName.formattedValue(context)

            if (rv_directory != null) {
                // A new adapter gets the user's company id and starts empty, so the fetch below
                // refills it.
                adapter = CompaniesAdapter(this, user.company?.companyId)
                rv_directory.adapter = adapter
            }

            if (asv_status != null) {
                asv_status.setVisibleOrGone(user.hasPermission(UserPermissionType.FilterCompanyStatus))
            }

            // Every user emission reloads the list with the filters set above.
            viewModel.fetchCompanies()
        })

    }

    private fun setCompanyList(companies: List<CompanyData>) {
        // An empty result hides the list and shows the no-results view instead.
        if (companies.isEmpty()) {
            rv_directory.visibility = View.INVISIBLE
            v_no_results.visibility = View.VISIBLE
        } else {
            rv_directory.visibility = View.VISIBLE
            v_no_results.visibility = View.GONE

            // Page 1 means a fresh result, so the list jumps to the top; later pages keep the
            // scroll position.
            viewModel.filterData.page?.let {
                if (it == 1) rv_directory.layoutManager?.scrollToPosition(0)
            }

            // The loader row stays visible while more pages remain, e.g. hidden once isLastPage is
            // true.
            adapter?.setLoaderVisible(viewModel.isLastPage.not())

            adapter?.setItems(companies)
        }
    }

    private fun showCompanyDetails(companyId: Int) {
        val currentDestination = findNavController().currentDestination
        // Navigates only from nav_directory, so a replayed state or a second tap does not fire the
        // action again from the details screen.
        if (currentDestination?.id == R.id.nav_directory) {
            val directions =
                DirectoryFragmentDirections.actionDirectoryToCompanyDetails(companyId)
            findNavController().navigate(directions)
        }
    }

    override fun onItemSelected(position: Int?) {
        // A null position is ignored.
        position?.let { viewModel.setFilterStatus(filters[position]) }
    }

    override fun onItemSelect(item: CompanyData) {
        item.companyId?.let { companyId -> showCompanyDetails(companyId) }
    }

    override fun onItemEdit(item: CompanyData) {
    }

    override fun onItemDelete(item: CompanyData) {
    }

    override fun onSearch(text: String) {
        // The keyboard is hidden first, then the text becomes the new filter and the list is
        // fetched from the start.
        hideKeyboard()
        viewModel.fetchCompanies(text)
    }

    companion object {
        private const val ARG_PROPERTY_ID = "arg_property_id"

        @JvmStatic
        fun newInstance(propertyId: Int?): CompaniesFragment {
            return CompaniesFragment().apply {
                arguments = Bundle().apply {
                    // A null propertyId leaves the key out of the arguments.
                    propertyId?.let { putInt(ARG_PROPERTY_ID, it) }
                }
            }
        }
    }

    override fun getLayout(): Int = R.layout.fragment_companies

}
