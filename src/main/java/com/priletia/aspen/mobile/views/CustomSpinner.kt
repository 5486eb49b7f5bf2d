package com.priletia.aspen.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Spinner

/**
 * A Spinner that tells when its dropdown opens and closes. The dropdown has no close callback, so
 * it counts as closed when the window gets the focus back.
 */
class CustomSpinner(context: Context, attrs: AttributeSet? = null) : Spinner(context, attrs) {

    interface OnSpinnerEventsListener {
        fun onSpinnerOpened(spin: Spinner?)
        fun onSpinnerClosed(spin: Spinner?)
    }

    private var listener: OnSpinnerEventsListener? = null
    private var openInitiated = false

    fun setSpinnerEventsListener(onSpinnerEventsListener: OnSpinnerEventsListener?) {
        listener = onSpinnerEventsListener
    }

    override fun performClick(): Boolean {
        openInitiated = true
        listener?.onSpinnerOpened(this)
        return super.performClick()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (openInitiated && hasWindowFocus) {
            openInitiated = false
            listener?.onSpinnerClosed(this)
        }
    }
}
