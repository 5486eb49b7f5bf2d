/*
 * Full-screen dialog that lists the tenant resources of one property and returns the chosen one to
 * its target fragment. The property id and name travel in the arguments bundle. When the view is
 * created, the fragment injects its dependencies, creates the view model, observes its state and
 * asks it for data. It then wires the list, the pull-to-refresh control and the close button.
 * Choosing a row sends a formatted string back through the target fragment's onActivityResult and
 * closes the dialog.
 */
package com.priletia.aspen.mobile.ui.main.tenantResource

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.setAssetColor
import com.priletia.aspen.mobile.model.TenantResource
import com.priletia.aspen.mobile.preferences.UserPreferences
import com.priletia.aspen.mobile.ui.shared.BaseDialogFragment
import com.priletia.aspen.mobile.utils.ViewModelStateType

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_dialog_tenant_resources.*

class TenantResourcesDialogFragment : BaseDialogFragment(), TenantResourcesAdapter.TenantResourcesListener {

    companion object {

        @JvmStatic
        fun newInstance(propertyId: Int?, propertyName: String?): TenantResourcesDialogFragment {
            val instance = TenantResourcesDialogFragment().apply {
                arguments = Bundle().apply {
                    // The id is stored only when it is non-null, so a missing key later stands for
                    // no id.
                    propertyId?.let { putInt("arg_property_id", it) }
                    putString("arg_property_name", propertyName)
                }
            }
            return instance
        }
    }

    private lateinit var viewModel: TenantResourcesViewModel
    private lateinit var adapter: TenantResourcesAdapter

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun getLayout(): Int = R.layout.fragment_dialog_tenant_resources

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This stretches the dialog window to fill the screen in both directions, overriding the
        // default dialog size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Injection has to come before setupViews, which reads userPreferences to tint the close
        // icon.
        component.injectInto(this)

        initViewModel()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs on every view teardown, matching the fetch that onViewCreated starts each
        // time.
        viewModel.dispose()
    }

    private fun setupViews() {
        tv_title.text = getString(R.string.tenant_resource_dialog_title, arguments?.getString("arg_property_name"))
        adapter = TenantResourcesAdapter(this)
        tenant_resources_recycler.layoutManager = LinearLayoutManager(context)
        tenant_resources_recycler.adapter = adapter
        // A pull calls the view model again, and the state observer stops the spinner on FINISHED,
        // ERROR or READY.
        srl_tenant_resources.setOnRefreshListener { viewModel.getTenantResources() }
        iv_close.setAssetColor(userPreferences.primaryColor)
        iv_close.setOnClickListener { dismiss() }
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(TenantResourcesViewModel::class.java)
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state?.state) {
                // IN_PROGRESS leaves the refresh indicator unchanged.
                ViewModelStateType.IN_PROGRESS -> hideKeyboard()
                ViewModelStateType.FINISHED -> {
                    srl_tenant_resources.isRefreshing = false
                    // The rows are read from the view model's tenantResources property, not from
                    // the state object.
                    adapter.setItems(viewModel.tenantResources)
                }
                ViewModelStateType.ERROR -> {
                    srl_tenant_resources.isRefreshing = false
                    toast(state.message)
                }
                ViewModelStateType.READY -> srl_tenant_resources.isRefreshing = false
                else -> {}
            }
        })
        // Bundle.getInt returns 0 for a missing key, so the key is checked first; when newInstance
        // got a null id, or arguments are absent, the view model receives null.
        viewModel.fetchUserData(arguments?.takeIf { it.containsKey("arg_property_id") }?.getInt("arg_property_id"))
    }

    override fun onTenantResourceSelected(item: TenantResource?) {
        val intent = Intent().apply {
            putExtra("tenant_resource_ul", getString(R.string.tenant_resource_chat_string, item?.name, item?.url))
        }
        // The result code 3 is passed straight to the target's onActivityResult. If no target
        // fragment is set, nothing is delivered, but the dialog still closes.
        targetFragment?.onActivityResult(targetRequestCode, 3, intent)
        dismiss()
    }
}
