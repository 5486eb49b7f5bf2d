/*
 * Passes text shaped as a local part, an @, a dot-separated domain and a final dot segment of at
 * least two characters.
 */
package com.priletia.aspen.mobile.library.input_validator.concrete_rules

import com.priletia.aspen.mobile.library.input_validator.ZCRule

open class ZCRuleEmail(
    override var errorMessage: String
): ZCRule {
    override var regex =
        "[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z\u200C\u200B]{2,})"

}
