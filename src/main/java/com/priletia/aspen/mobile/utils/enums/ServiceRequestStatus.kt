/*
 * Lists request statuses, each with an explicit index, a hyphenated string value and a label
 * resource.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

/**
 * Every index currently equals its ordinal, from 0 for OverduePending to 6 for Completed, so
 * reordering constants breaks that match.
 */
enum class ServiceRequestStatus(val index: Int, val value: String, val resId: Int) {
    OverduePending(0, "overdue-pending", R.string.overdue_pending),
    OverdueAssigned(1, "overdue-assigned", R.string.overdue_assigned),
    Pending(2, "pending", R.string.pending),
    Assigned(3, "assigned", R.string.assigned),
    InProgress(4, "in-progress", R.string.in_progress),
    ExtendedDelay(5, "extended-delay", R.string.extended_delay),
    Completed(6, "completed", R.string.completed)
}
