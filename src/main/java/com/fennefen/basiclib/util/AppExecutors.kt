/*
 * Holds three executors chosen by kind of work. Each constructor default can be replaced by
 * passing in another executor.
 */
package com.fennefen.basiclib.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * App-wide executors: one thread for disk work, a small pool for network work, and the main
 * thread.
 */
class AppExecutors(
    val diskIO: Executor = Executors.newSingleThreadExecutor(),
    val networkIO: Executor = Executors.newFixedThreadPool(3),
    val mainThread: Executor = MainThreadExecutor()
) {
    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // Posting to a main-looper handler queues the command to run later on the main thread,
            // even when the caller is already on that thread.
            handler.post(command)
        }
    }
}
