/*
 * Pairs each contact method's display value, such as "By Email", with a string resource.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class ContactPreferences(val value: String, val resId: Int) {

    ByEmail("By Email", resId = R.string.by_email),
    ByText("By Text", resId = R.string.by_text),
}
