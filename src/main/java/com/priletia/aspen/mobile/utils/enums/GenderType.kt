/*
 * Gives each gender option a numeric id, 1 or 2, and a label resource.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class GenderType(val id: Int, val resId: Int) {
    Male(1, resId = R.string.male),
    Female(2, resId = R.string.female),
}
