/*
 * A minimum-length rule that passes any text of at least two characters.
 */
package com.priletia.aspen.mobile.library.input_validator.concrete_rules

open class ZCRuleName(
    override var errorMessage: String
): ZCRuleMinCharacters(2, errorMessage)
