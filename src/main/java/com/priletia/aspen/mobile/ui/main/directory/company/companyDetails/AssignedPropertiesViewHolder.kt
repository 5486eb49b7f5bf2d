/*
 * Fills one assigned-property row with the property name, a tenant contact, one UnitInfoView per
 * unit and a view-employees link whose visibility follows the constructor flags. Picasso is
 * injected from the App component when the holder is created, so the application context must be
 * App.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyDetails

import android.view.View

import com.priletia.aspen.mobile.App
import com.priletia.aspen.mobile.model.Property
import com.priletia.aspen.mobile.views.UnitInfoView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.li_assigned_property.view.*

import javax.inject.Inject

class AssignedPropertiesViewHolder(
  private val view: View,
  private val canViewEmployees: Boolean,
  private val canViewMyCompanyEmployees: Boolean,
  private val isDistrictManagerCompany: Boolean,
  private val propertyId: Int?
) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

  @Inject
  lateinit var picasso: Picasso

  init {
    (view.context.applicationContext as App).component.injectInto(this)
  }

  fun bind(item: Property, listener: AssignedPropertiesAdapterListener<Property>) {
    view.tv_property_value.text = item.propertyName
    // The text is cleared when no contacts exist. The first contact shows its email if invited,
    // otherwise its first name.
    if (item.tenantContacts?.isNotEmpty() == true)
      view.tv_tenant_contact_value.text = item.tenantContacts?.
          first()?.let {
            if (it.isInvited) it.email
            else it.firstName
          }
    else view.tv_tenant_contact_value.text = null
    // Recycled holders still hold the previous property's unit views
    view.units_container.removeAllViews()
    item.pivot?.units?.let { units ->
      units.forEach { itemUnit ->
        view.units_container.addView(UnitInfoView(view.context).apply { setData(itemUnit) })
      }
    }

    // The link is hidden only when all employees can't be viewed and either own-company viewing is
    // off or this property differs from propertyId; e.g. canViewMyCompanyEmployees true with
    // propertyId 5 and item.propertyId 5 shows it. INVISIBLE keeps its layout space.
    if (!canViewEmployees && (!canViewMyCompanyEmployees || propertyId != item.propertyId)) view.tv_view_employees.visibility = View.INVISIBLE
    else {
      view.tv_view_employees.visibility = View.VISIBLE
      // The listener is set again on every bind, so a tap reports the item bound now.
      view.tv_view_employees.setOnClickListener { listener.onViewEmployees(item) }
    }

    // The flag is fixed for every holder, so recycled holders keep the same visibility.
    if (isDistrictManagerCompany) {
      view.tv_tenant_contact.visibility = View.GONE
      view.tv_tenant_contact_value.visibility = View.GONE
    }
  }
}
