/*
 * Shows the current property's tenant resources as a swipe-to-refresh list and opens a chosen
 * resource's URL in a web view. On view creation it gets the view model, observes its state and
 * asks it to load user data, which then loads the resources. Each state update switches the
 * progress overlay, refresh spinner, empty-list view and adapter contents. Users with the
 * switch-property permission get a toolbar button that opens a property dialog aimed back at this
 * fragment; the dialog's result sets the view model's property and reloads the list.
 */
package com.priletia.aspen.mobile.ui.main.tenantResource

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setVisibleOrGone
import com.priletia.aspen.mobile.model.TenantResource
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.main.switchProperty.SwitchPropertyFragment
import com.priletia.aspen.mobile.ui.shared.BaseFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType
import com.priletia.aspen.mobile.utils.enums.UserPermissionType
import com.priletia.aspen.mobile.views.AppToolbar

import kotlinx.android.synthetic.main.fragment_tenant_resources.*

import javax.inject.Inject

class TenantResourcesFragment : BaseFragment(), TenantResourcesAdapter.TenantResourcesListener {

    @Inject
    lateinit var userPreferences: UserPreferences

    private lateinit var adapter: TenantResourcesAdapter
    private lateinit var viewModel: TenantResourcesViewModel

    override fun getLayout(): Int = R.layout.fragment_tenant_resources

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so userPreferences and the base class's factory are set before the
        // view model is built in onViewCreated.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is added before setupViews, but LiveData only delivers once the view
        // lifecycle is started, after this method returns, so the adapter is set before any
        // FINISHED update uses it.
        initViewModel()
        setupViews()
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TenantResourcesViewModel::class.java)
        viewModel.state.observe(viewLifecycleOwner, Observer {
            it?.let { state ->
                when (state.state) {
                    ViewModelStateType.ERROR -> {
                        showProgress(false)
                        srl_tenant_resources.isRefreshing = false
                        toast(state.message)
                    }
                    ViewModelStateType.IN_PROGRESS -> {
                        // A pull-to-refresh already shows its own spinner, so the overlay progress
                        // is shown only for loads not started by a swipe.
                        if (!srl_tenant_resources.isRefreshing) showProgress(true)
                        hideKeyboard()
                    }
                    ViewModelStateType.FINISHED -> {
                        showProgress(false)

                        // Comparing with true treats missing user data or a null answer as no
                        // permission, so the button stays hidden.
                        if (viewModel.userData?.hasPermission(UserPermissionType.SideMenuShowSwitchProperty) == true) {
                            activity?.findViewById<AppToolbar>(R.id.main_toolbar)?.apply {
                                this.setRightButton(true, View.OnClickListener { showSwitchPropertyDialog() }, R.drawable.ic_property)
                            }
                        }

                        srl_tenant_resources.isRefreshing = false
                        // Null and empty lists are treated alike: the empty layout shows and the
                        // list hides, and when items exist it is the other way round.
                        ll_empty_list.setVisibleOrGone(viewModel.tenantResources.isNullOrEmpty())
                        srl_tenant_resources.setVisibleOrGone(!viewModel.tenantResources.isNullOrEmpty())

                        adapter.setItems(viewModel.tenantResources)
                    }
                    // READY is what dispose() in the view model posts; it only clears the loading
                    // indicators and leaves the list as it was.
                    ViewModelStateType.READY -> {
                        showProgress(false)
                        srl_tenant_resources.isRefreshing = false
                    }
                    else -> {
                    }
                }
            }
        })
        viewModel.fetchUserData()
    }

    private fun setupViews() {
        adapter = TenantResourcesAdapter(this)
        tenant_resources_recycler.layoutManager = LinearLayoutManager(context)
        tenant_resources_recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        tenant_resources_recycler.adapter = adapter

        srl_tenant_resources.setOnRefreshListener {
            // A swipe reloads with the property id already held by the view model, without
            // fetching user data again.
            viewModel.getTenantResources()
        }
    }

    override fun onTenantResourceSelected(item: TenantResource?) {
        item?.let {
            // A resource with no URL makes the whole method return, so nothing opens.
            showWebView(it.url ?: return)
        }
    }

    private fun showSwitchPropertyDialog() {

        currentFragmentManager?.run {
            val transaction = beginTransaction()
            transaction?.run {

                SwitchPropertyFragment.newInstance(viewModel.propertyId).apply {
                    // request code of the property switch result
                    setTargetFragment(this@TenantResourcesFragment, 3)
                    show(transaction, TAG)
                }

            }
        }
    }


    // call this method on select property in child dialog


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked; the request code set on the dialog is not compared.
        when (resultCode) {

            SwitchPropertyFragment.SWITCH_PROPERTY_RESULT_CODE -> {
                // Missing data gives a null property id, and an intent without the extra gives 0,
                // which is then sent to the repository as is.
                viewModel.propertyId = data?.getIntExtra("arg_property_id", 0)

                viewModel.getTenantResources()
            }
        }
    }

    companion object {
        private const val TAG = "TenantResourceFragment"
    }
}
