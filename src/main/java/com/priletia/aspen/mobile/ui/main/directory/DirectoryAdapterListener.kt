/*
 * Callbacks for edit, delete and select actions on one item of type T.
 */
package com.priletia.aspen.mobile.ui.main.directory

interface DirectoryAdapterListener<T> {
    fun onItemEdit(item: T)
    fun onItemDelete(item: T)
    fun onItemSelect(item: T)
}
