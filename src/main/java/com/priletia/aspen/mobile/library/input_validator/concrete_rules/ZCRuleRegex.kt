/*
 * Checks text against the given regex using ZCRule's whole-text match.
 */
package com.priletia.aspen.mobile.library.input_validator.concrete_rules

import com.priletia.aspen.mobile.library.input_validator.ZCRule

open class ZCRuleRegex(
    override var regex: String,
    override var errorMessage: String
) : ZCRule
