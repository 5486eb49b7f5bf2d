/*
 * Each sort option carries an index, a label resource and a field key.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class PreventiveMaintenanceSortType(val value: Int?, val resId: Int, val key: String) {
    Date(0, R.string.date, "due_date"),
    Priority(1, R.string.priority, "priority");
}
