/*
 * Passes text no longer than maxCharacters by comparing length, so regex is never consulted.
 */
package com.priletia.aspen.mobile.library.input_validator.concrete_rules

import com.priletia.aspen.mobile.library.input_validator.ZCRule

open class ZCRuleMaxCharacters(
    private val maxCharacters: Int = 12,
    override var errorMessage: String = "Field must contain at most 12 characters."
): ZCRule {

    override var regex: String = ""

    /**
     * With the default of 12, a 12-character text passes and a 13-character text fails.
     */
    override fun validate(text: String): Boolean {
        return text.length <= maxCharacters
    }

}
