/*
 * Gives each request filter a nullable code and a label resource; All uses null.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class ServiceRequestFilterType(val value: Int?, val resId: Int) {
    All(null, R.string.all_requests),
    AssignedToMe(0, R.string.assigned_to_me),
    MySubmittedRequests(1, R.string.my_submitted_requests)
}
