/*
 * Pairs a state value of any type with an optional message that defaults to null.
 */
package com.priletia.aspen.mobile.utils

data class ViewModelState<T>(val state: T, val message: String? = null)
