/*
 * Scales this size to the largest size with the same aspect ratio that fits inside the given one,
 * so 400x200 in 100x100 gives 100x50.
 */
package com.priletia.aspen.mobile.extensions

import android.util.Size

fun Size.fitInside(size: Size): Size {
    return if (size.width.toFloat() / size.height < this.width.toFloat() / this.height) {
        Size(size.width, (this.height.toFloat() / this.width * size.width).toInt())
    } else {
        Size((this.width.toFloat() / this.height * size.height).toInt(), size.height)
    }
}
