/*
 * A LiveData that delivers each setValue to observers at most once. setValue raises a pending
 * flag, and each wrapped observer clears it with compareAndSet before forwarding. A value already
 * consumed is therefore not replayed to an observer that resubscribes, such as after a
 * configuration change. With several observers, only the first to run receives the value.
 */
package com.priletia.aspen.mobile.utils

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner) {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    @MainThread
    fun call() {
        // Emits null as a data-less signal. It still sets pending, so observers must accept a null
        // argument.
        value = null
    }
}
