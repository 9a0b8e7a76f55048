package com.fennefen.account.model

/**
 * State of an SMS code sent to phone: when it was sent (SystemClock.uptimeMillis) and how many
 * seconds must pass before another may be sent.
 */
data class SmsStatus(
    val hasSend: Boolean,
    val sendTimeUptimeMs: Long,
    val countDownSec: Int,
    val phone: String
) {
    /** Seconds left of the count-down at uptime nowUptimeMs, never below 0. */
    fun leftTime(nowUptimeMs: Long): Long =
        maxOf(0L, countDownSec - (nowUptimeMs - sendTimeUptimeMs) / 1000)
}
