/*
 * Each sort option has a nullable index, a label resource and a key; ClearSort and Date both have
 * a null index.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class ServiceRequestSortType(val value: Int?, val resId: Int, val key: String) {
    ClearSort(null, R.string.clear_sort, "clear_sort"),
    Date(null, R.string.date, "date"),
    Category(0, R.string.category, "category"),
    Status(1, R.string.status, "status");
}
