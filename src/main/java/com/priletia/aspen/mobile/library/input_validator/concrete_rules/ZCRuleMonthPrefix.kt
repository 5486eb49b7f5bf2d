/*
 * Passes only text longer than two characters whose first two characters parse as an integer no
 * greater than 12.
 */
package com.priletia.aspen.mobile.library.input_validator.concrete_rules

import com.priletia.aspen.mobile.library.input_validator.ZCRule

open class ZCRuleMonthPrefix(
    override var errorMessage: String
): ZCRule {
    override var regex = ""

    override fun validate(text: String): Boolean {
        return if (text.length > 2) {
            try {
                // For example, "07/25" passes, "13/25" fails, and "ab12" fails through the caught
                // parse error.
                Integer.parseInt(text.subSequence(0,2).toString()) <= 12
            } catch (e: NumberFormatException) {
                false
            }
        } else {
            false
        }
    }
}
