/*
 * Wraps a Kotlin lambda as a Runnable that invokes it when run.
 */
package com.fennefen.basicui.widget.loadingindicator

internal class FunctionRunnable(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback()
    }
}
