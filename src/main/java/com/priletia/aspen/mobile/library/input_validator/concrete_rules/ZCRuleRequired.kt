/*
 * Passes any non-empty text, so a single space counts as filled.
 */
package com.priletia.aspen.mobile.library.input_validator.concrete_rules

open class ZCRuleRequired(
    override var errorMessage: String
): ZCRuleMinCharacters(1, errorMessage)
