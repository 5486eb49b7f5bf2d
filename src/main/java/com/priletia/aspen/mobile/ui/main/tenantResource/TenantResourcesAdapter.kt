/*
 * Shows tenant resources in a RecyclerView, one row per item with its name, and reports row taps
 * to the listener given to the constructor. setItems swaps in a whole new list and forces a full
 * rebind. ViewHolder is an inner class so its click handler can reach that listener.
 */
package com.priletia.aspen.mobile.ui.main.tenantResource

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.TenantResource

import kotlinx.android.synthetic.main.li_tenant_resource.view.*

class TenantResourcesAdapter(val tenantResourcesListener: TenantResourcesListener):
    RecyclerView.Adapter<TenantResourcesAdapter.ViewHolder>() {

    private var tenantResources: List<TenantResource>? = null

    interface TenantResourcesListener {
        fun onTenantResourceSelected(item: TenantResource?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.li_tenant_resource, false))

    // A null list counts as empty, so no rows are shown before setItems is called.
    override fun getItemCount() = tenantResources?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(tenantResources?.get(position))

    fun setItems(items: List<TenantResource>?) {
        tenantResources = items
        notifyDataSetChanged()
    }

    inner class ViewHolder(val view: View) :  RecyclerView.ViewHolder(view) {
        /**
         * The click listener is set again on every bind, so a recycled row reports the item it now
         * shows rather than an earlier one.
         */
        fun bind(item: TenantResource?) = with(view) {
            tv_name.text = item?.name
            setOnClickListener {
                tenantResourcesListener.onTenantResourceSelected(item)
            }
        }
    }
}
