/*
 * Holds the tag that file logging matches on and registers adapters with the orhanobut Logger.
 */
package com.fennefen.basiclib.util.logger

import com.orhanobut.logger.LogAdapter

object Logger {

    internal var tagToSave = ""

    fun addAdapter(adapter: LogAdapter) {
        com.orhanobut.logger.Logger.addLogAdapter(adapter)
    }
}
