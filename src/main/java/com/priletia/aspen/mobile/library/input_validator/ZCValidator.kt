/*
 * Contract for registering subjects with rule lists and checking their text, reporting results as
 * failure messages, a pass flag, shown errors or a completion callback; the validateAll variants
 * cover every registered subject.
 */
package com.priletia.aspen.mobile.library.input_validator

interface ZCValidator<T> {

    fun register(subject: T?, rules: List<ZCRule>, completion: ((List<String>) -> Unit)? = null)

    fun unregister(subject: T?)

    fun unregisterAll()

    fun validate(subject: T?): List<String>

    fun validate(subject: T?, showError: Boolean): Boolean

    fun validateWithCompletion(subject: T?): Boolean

    fun validateAll(): Boolean

    fun validateAll(showErrors: Boolean): Boolean

    fun validateAllWithCompletion(): Boolean

    fun getText(subject: T?): String

    fun setError(subject: T?, errorMsg: String)

}
