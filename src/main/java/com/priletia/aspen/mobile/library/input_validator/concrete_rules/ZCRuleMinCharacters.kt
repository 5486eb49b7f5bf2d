/*
 * Passes text at least minCharacters long; validate is overridden, so the regex property plays no
 * part.
 */
package com.priletia.aspen.mobile.library.input_validator.concrete_rules

import com.priletia.aspen.mobile.library.input_validator.ZCRule

open class ZCRuleMinCharacters(
    private var minCharacters: Int = 6,
    override var errorMessage: String = "Field must contain at least 6 characters."
) : ZCRule {

    override var regex: String = ""


    /**
     * With the default of 6, "abcde" fails and "abcdef" passes.
     */
    override fun validate(text: String): Boolean {
        return text.length >= minCharacters
    }
    
}
