/*
 * Plugged into Timber as a tree, it forwards each entry unchanged, priority and throwable
 * included, to Logger's static log.
 */
package com.fennefen.basiclib.util.logger

import timber.log.Timber

/**
 * Hands every Timber entry to the Logger adapters with its tag, so the file adapter can pick its own.
 */
class FileLoggerTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        com.orhanobut.logger.Logger.log(priority, tag, message, t)
    }
}
