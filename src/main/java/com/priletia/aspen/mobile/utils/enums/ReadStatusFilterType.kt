/*
 * Pairs each read-status filter's string value, "Unread", "Read" or "All", with its label
 * resource.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class ReadStatusFilterType(val value: String, val resId: Int) {
    Unread("Unread", R.string.notification_status_unread),
    Read("Read", R.string.notification_status_read),
    All("All", R.string.notification_status_all)
}
