/*
 * Pairs validation rules with an optional callback that receives failure messages.
 */
package com.priletia.aspen.mobile.library.input_validator

class ZCEditTextData(
    val rules: List<ZCRule>,
    val completion: ((List<String>) -> Unit)? = null
)
