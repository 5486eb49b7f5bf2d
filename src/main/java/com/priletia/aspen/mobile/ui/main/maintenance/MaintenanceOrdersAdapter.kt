/*
 * Shows maintenance orders in a RecyclerView, optionally followed by one loading row at the end.
 * setPreventiveMaintenance swaps in a whole new list and redraws everything, while isLoaderVisible
 * decides whether getItemCount and getItemViewType add the trailing loader position. Order rows
 * display name, due date, property and priority, and pass taps to the listener.
 */
package com.priletia.aspen.mobile.ui.main.maintenance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.extensions.serverDateFormatted
import com.priletia.aspen.mobile.model.MaintenanceOrderData
import com.priletia.aspen.mobile.ui.shared.BaseViewHolder
import kotlinx.android.synthetic.main.li_preventive_maintenance.view.*

class MaintenanceOrdersAdapter(
    private val context: Context?,
    private val listener: PreventiveMaintenanceAdapterListener
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    // Kept as List<Any>, but onBindViewHolder casts each entry to MaintenanceOrderData, so every
    // item must be of that type.
    private var maintenanceOrders: List<Any>? = null
    // When true the count grows by one, e.g. 5 orders give 6 rows with the loader at position 5.
    var isLoaderVisible: Boolean = false

    private fun getCount(): Int {
        return maintenanceOrders?.size ?: 0
    }

    // The loading row reuses ViewHolder but is never bound, because onBindViewHolder skips
    // positions at or past the list size.
    private fun getLoadingViewHolder(loadingView: View): ViewHolder {
        return ViewHolder(loadingView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            VIEW_TYPE_NORMAL -> {
                val maintenanceViewHolder = LayoutInflater.from(context).inflate(
                    R.layout.li_preventive_maintenance,
                    parent,
                    false
                )

                ViewHolder(maintenanceViewHolder)
            }
            VIEW_TYPE_LOADING -> getLoadingViewHolder(parent.inflate(R.layout.li_loading, false))
            else -> throw IllegalArgumentException("Invalid argument")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // With no list set yet, nothing is bound.
        val orders: List<Any> = maintenanceOrders ?: return

        // The loader position equals orders.size, so this guard keeps it from being cast and bound
        // as an order.
        if (position < orders.size) {
            (holder as ViewHolder).bind(orders[position] as MaintenanceOrderData)
        }
    }

    override fun getItemCount(): Int {
        return if (isLoaderVisible) getCount() + 1 else getCount()
    }

    // While the loader is visible, the extra last position holds the loading row.
    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
            if (position == getCount()) {
                VIEW_TYPE_LOADING
            } else {
                VIEW_TYPE_NORMAL
            }
        } else {
            VIEW_TYPE_NORMAL
        }
    }

    fun setPreventiveMaintenance(items: List<Any>) {
        maintenanceOrders = items
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : BaseViewHolder<MaintenanceOrderData>(view) {
        val view = view

        override fun bind(item: MaintenanceOrderData) {
            view.tv_name.text = item.maintenanceOrderName

            // The due date is reformatted from yyyy-MM-dd to MMM dd, yyyy; a null due date sets
            // the text to null, leaving the field empty.
            view.tv_date.text =
                item.dueDate?.let { it.serverDateFormatted("yyyy-MM-dd", "MMM dd, yyyy") }

            view.tv_property_name.text = item.equipment?.property?.propertyName

            // With a null context the priority text becomes null.
            view.tv_priority.text = context?.resources?.getString(
                R.string.priority_counter,
                item.priority
            )

            // The listener is reset on each bind so a recycled row reports its current item.
            view.setOnClickListener {
                listener.onMaintenance(item)
            }
        }
    }

    companion object {
        /**
         * The values only need to differ; getItemViewType returns them and onCreateViewHolder maps
         * them back to layouts.
         */
        private const val VIEW_TYPE_LOADING = 0
        private const val VIEW_TYPE_NORMAL = 1
    }

    interface PreventiveMaintenanceAdapterListener {
        fun onMaintenance(item: MaintenanceOrderData?)
    }
}
