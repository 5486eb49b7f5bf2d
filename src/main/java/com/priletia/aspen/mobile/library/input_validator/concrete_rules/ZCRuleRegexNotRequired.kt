package com.priletia.aspen.mobile.library.input_validator.concrete_rules

import com.priletia.aspen.mobile.library.input_validator.ZCRule

// The rule will only validate if the data is not empty
open class ZCRuleRegexNotRequired(
    override var regex: String,
    override var errorMessage: String
) : ZCRule {

    /**
     * Empty text always passes; anything else must match the whole pattern.
     */
    override fun validate(text: String): Boolean {
        return if (text.isNotEmpty()) {
            Regex(regex).matches(text)
        } else {
            true
        }
    }
}
