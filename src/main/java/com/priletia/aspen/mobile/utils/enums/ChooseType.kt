/*
 * Describes each kind of selection by three things: a string value for lookup, a string resource
 * for its title, and its own numeric result code. Company and CompanySimple share the same title.
 */
package com.priletia.aspen.mobile.utils.enums

import com.priletia.aspen.mobile.R

enum class ChooseType(val value: String, val title: Int, val resultCode: Int) {
    Property("Property", title = R.string.choose_property, resultCode = 3232),
    Company("Company", title = R.string.choose_company, 4334),
    CompanySimple("CompanySimple", title = R.string.choose_company, 4529),
    User("User", title = R.string.choose_tenant_contact, 2912),
    UserForChat("UserForChat", title = R.string.start_new_chat, 2918),
    AssignableUsers("AssignableUsers", title = R.string.change_assignee, 4729),
    SetTime("SetTime", title = R.string.set_time, 4899),
    AssignableProperty("AssignableProperty", title = R.string.choose_property, 5629);

    companion object {
        /**
         * Matches the value exactly and case-sensitively, so "Company" finds Company but "company"
         * or null returns null.
         */
        fun getChooseType(chooseType: String?): ChooseType? {
            return values().find { it.value == chooseType }
        }
    }
}
