/*
 * Creates a ShareListener, runs the configuring block on it, then returns it.
 */
package com.fennefen.core.service

fun shareListener(block: ShareListener.() -> Unit): ShareListener{
    val listener = ShareListener()
    block(listener)
    return listener
}
