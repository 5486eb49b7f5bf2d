/*
 * Gives each user status filter an integer code from 0 to 2 and a label resource.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class FilterStatusType(val value: Int?, val resId: Int) {
    Inactive(value = 0, resId = R.string.inactive),
    Active(value = 1, resId = R.string.active),
    Invited(value = 2, resId = R.string.invited);

    /**
     * The when covers every constant without an else, so adding a constant fails compilation until
     * it is mapped here.
     */
    val userStatus: UserStatus get() {
        return when (this) {
            Active -> UserStatus.Active
            Inactive -> UserStatus.Inactive
            Invited -> UserStatus.Invited
        }
    }
}
