/*
 * Builds orhanobut log adapters and a Timber tree. The disk adapter accepts only the tag saved in
 * Logger.tagToSave, and fileLogger later tags Timber with that same value, so createFileLogger
 * must run before fileLogger.
 */
package com.fennefen.basiclib.util.logger

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.PrettyFormatStrategy
import timber.log.Timber

fun createDebugLogger(isDebug: Boolean, tagName: String? = null): LogAdapter = object : AndroidLogAdapter(PrettyFormatStrategy.newBuilder().methodOffset(5).methodCount(3).let {
    if (tagName != null) {
        it.tag(tagName)
    }
    it.build()
}) {
    // Every priority and tag passes when isDebug is true, and nothing passes when it is false.
    override fun isLoggable(priority: Int, tag: String?) = isDebug
}

fun createFileLogger(tagToSave: String): LogAdapter {
    Logger.tagToSave = tagToSave
    return object : DiskLogAdapter() {
        override fun isLoggable(priority: Int, tag: String?) = tag == tagToSave
    }
}

fun createLoggerTree(init: (Logger.() -> Unit)? = null): Timber.Tree {
    val tree = FileLoggerTree()
    init?.invoke(Logger)
    return tree
}

fun fileLogger(): Timber.Tree = Timber.tag(Logger.tagToSave)
