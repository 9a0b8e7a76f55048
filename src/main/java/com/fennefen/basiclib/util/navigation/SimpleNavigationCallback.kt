/*
 * Adapts ARouter's four-step navigation callback so that a caller supplies only the arrival step;
 * found, lost and interrupt do nothing.
 */
package com.fennefen.basiclib.util.navigation

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 * A navigation callback that runs the given block once the target has been reached.
 */
class SimpleNavigationCallback : NavigationCallback {
    private var arrival: ((Postcard?) -> Unit)? = null

    fun doOnArrival(block: (Postcard?) -> Unit) {
        // Setting the block again replaces it; with no block set, arrival does nothing.
        arrival = block
    }

    override fun onFound(postcard: Postcard?) {}

    override fun onLost(postcard: Postcard?) {}

    override fun onArrival(postcard: Postcard?) {
        arrival?.invoke(postcard)
    }

    override fun onInterrupt(postcard: Postcard?) {}
}
