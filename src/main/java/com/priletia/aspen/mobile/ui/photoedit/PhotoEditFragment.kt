/*
 * Base for photo-edit screens that the host activity tells to save edits.
 */
package com.priletia.aspen.mobile.ui.photoedit

import com.priletia.aspen.mobile.ui.shared.BaseFragment

abstract class PhotoEditFragment : BaseFragment() {
    abstract fun savePhoto()
}
