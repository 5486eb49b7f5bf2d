package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

/**
 * Both entries share the value "By Email", so value cannot tell them apart. Compare the constants
 * or resId.
 */
enum class ContactPreferences(val value: String, val resId: Int) {

    ByEmail("By Email", resId = R.string.by_email),
    ByText("By Email", resId = R.string.by_text),
}
