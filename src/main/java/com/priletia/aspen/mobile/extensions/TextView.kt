/*
 * Changes only the text style, keeping the TextView's current typeface.
 */
package com.priletia.aspen.mobile.extensions

import android.widget.TextView

fun TextView.setTypeface(style: Int) {
    setTypeface(typeface, style)
}
