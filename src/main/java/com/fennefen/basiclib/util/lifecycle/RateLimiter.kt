/*
 * Rate limiter keyed by value: shouldFetch allows a fetch at most once per timeout for each key
 * and records when it did, leftTime reports the remaining wait, and reset forgets a key so that
 * its next check passes.
 */
package com.fennefen.basiclib.util.lifecycle

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * 限速器
 */
class RateLimiter<in KEY>(timeout: Long, timeUnit: TimeUnit) : Antiquated<KEY> {
    private var timeoutMillis: Long = timeUnit.toMillis(timeout)
    private val timestamps = hashMapOf<KEY, Long>()

    @Synchronized
    override fun shouldFetch(key: KEY): Boolean {
        val lastFetched = timestamps[key]
        val now = SystemClock.uptimeMillis()
        if (lastFetched == null) {
            timestamps[key] = now
            return true
        } else {
            // Example: timeout 1000 ms, last fetch at 5000; at 5900 it refuses, and at 6001 it
            // allows the fetch and starts a new window.
            return if (now - lastFetched > timeoutMillis) {
                timestamps[key] = now
                true
            } else false
        }
    }

    @Synchronized
    fun leftTime(key: KEY): Long {
        return timestamps[key]?.let {
            val now = SystemClock.uptimeMillis()
            val duration = now - it
            if (duration > timeoutMillis) 0 else timeoutMillis - duration
        } ?: 0
    }

    @Synchronized
    fun reset(key: KEY) {
        timestamps.remove(key);
    }


}
