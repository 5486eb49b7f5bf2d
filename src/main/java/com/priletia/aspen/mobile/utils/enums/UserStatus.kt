/*
 * Account states, each paired with its lowercase string form.
 */
package com.priletia.aspen.mobile.utils.enums

enum class UserStatus(val value: String) {
	Active("active"),
	Inactive("inactive"),
	Invited("invited")
}
