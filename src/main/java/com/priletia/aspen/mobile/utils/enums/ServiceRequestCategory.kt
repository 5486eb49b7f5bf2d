/*
 * Links each category to an optional integer code and a label resource; LostKeysAccess carries a
 * null code.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class ServiceRequestCategory(val value: Int?, val resId: Int) {
    LostKeysAccess(null, R.string.lost_key_access),
    Plumbing(0, R.string.plimbing),
    Temperature(1, R.string.temperature),
    Electrical(3, R.string.electrical),
    Other(4, R.string.other);
}
