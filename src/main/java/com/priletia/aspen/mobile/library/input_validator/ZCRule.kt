/*
 * A rule passes by default only if the whole text matches regex.
 */
package com.priletia.aspen.mobile.library.input_validator

interface ZCRule{
    var regex : String
    var errorMessage : String

    fun validate(text: String): Boolean {
        return Regex(regex).matches(text)
    }
}
