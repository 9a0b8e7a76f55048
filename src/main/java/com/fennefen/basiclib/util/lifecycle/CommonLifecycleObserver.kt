/*
 * Runs one stored action when its lifecycle owner is destroyed, after unregistering itself, so an
 * observer added once needs no manual removal.
 */
package com.fennefen.basiclib.util.lifecycle

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

/**
 * A lifecycle observer whose destroy hook is set as a lambda; it stops observing on destroy.
 */
class CommonLifecycleObserver : GenericLifecycleObserver {
    private var destroyAction: (() -> Unit)? = null

    fun onDestroy(block: () -> Unit) {
        // A later call replaces the earlier block, so only the last one set runs.
        destroyAction = block
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            destroyAction?.invoke()
        }
    }
}
