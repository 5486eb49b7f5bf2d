/*
 * Shows Property items in AssignedPropertiesViewHolder rows on top of PaginationAdapter, which
 * asks for normal rows through getViewHolder and loading rows through getLoadingViewHolder. The
 * permission flags and propertyId pass unchanged into every holder, which uses them to decide
 * whether the view-employees action appears and reports taps to listener.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyDetails

import android.view.View
import android.view.ViewGroup

import com.priletia.aspen.mobile.R
import com.priletia.aspen.mobile.extensions.inflate
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.ui.shared.PaginationAdapter

class AssignedPropertiesAdapter constructor(
  private val canViewEmployees: Boolean,
  private val canViewMyCompanyEmployees: Boolean,
  private val isDistrictManagerCompany: Boolean,
  private val propertyId: Int?,
  private val listener: AssignedPropertiesAdapterListener<Property>
) : PaginationAdapter<AssignedPropertiesViewHolder>() {

  private var item: List<Property>? = null

  override fun getViewHolder(parent: ViewGroup): AssignedPropertiesViewHolder {
    return AssignedPropertiesViewHolder(
        parent.inflate(R.layout.li_assigned_property, false),
        canViewEmployees,
        canViewMyCompanyEmployees,
        isDistrictManagerCompany,
        propertyId
    )
  }

  override fun getLoadingViewHolder(loadingView: View): AssignedPropertiesViewHolder {
    return AssignedPropertiesViewHolder(
        loadingView,
        canViewEmployees,
        canViewMyCompanyEmployees,
        isDistrictManagerCompany,
        propertyId
    )
  }

  override fun onBindViewHolder(holder: AssignedPropertiesViewHolder, position: Int) {
    item?.let {
      // A position at or beyond the list size, or a null entry, leaves the holder unbound.
      if (it.size > position) it[position]?.let { item -> holder.bind(item, listener) }
    }
  }

  override fun getCount(): Int {
    return item?.size ?: 0
  }

  fun setItems(items: List<Property>) {
    // The whole list is replaced rather than appended, and every row is redrawn.
    this.item = items
    notifyDataSetChanged()
  }
}
