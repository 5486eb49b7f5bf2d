/*
 * Receives a row's request to view employees for the item it shows.
 */
package com.priletia.aspen.mobile.ui.main.directory.company.companyDetails

interface AssignedPropertiesAdapterListener<T> {
  fun onViewEmployees(item: T)
}
