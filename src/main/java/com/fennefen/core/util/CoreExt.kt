/*
 * Reads the MESSAGE_INFO and PAGE_INFO blocks of a response, reformats timestamps, formats prices
 * and hooks message checks into a network resource. Parse failures return fallback values instead
 * of throwing.
 */
package com.fennefen.core.util

import android.annotation.SuppressLint
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.fennefen.basiclib.util.logging.SimpleNetworkBoundResource
import com.fennefen.core.model.MessageInfo
import com.fennefen.core.model.PageInfo
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat

fun JsonObject?.optMessageInfo(): MessageInfo =
        try {
            Gson().fromJson<MessageInfo>(this!!.get("MESSAGE_INFO")?.asJsonObject, MessageInfo::class.java)
        } catch (e: Exception) {
            // A null receiver, caught through !!, or a non-object value ends here with a fixed
            // fallback.
            MessageInfo("", "9999")
        }


fun String?.optMessageInfo(): MessageInfo =
        try {
            Gson().fromJson<MessageInfo>(JsonParser().parse(this).asJsonObject.get("MESSAGE_INFO")?.asJsonObject, MessageInfo::class.java)
        } catch (e: Exception) {
            // Unlike the JsonObject version, the raw string becomes the fallback's first argument.
            MessageInfo(this, "")
        }


fun JsonObject?.optPageInfo(): PageInfo =
        try {
            Gson().fromJson<PageInfo>(this!!.get("PAGE_INFO")?.asJsonObject, PageInfo::class.java)
        } catch (e: Exception) {
            PageInfo()
        }

fun String?.optPageInfo(): PageInfo =
        try {
            Gson().fromJson<PageInfo>(JsonParser().parse(this).asJsonObject.get("PAGE_INFO")?.asJsonObject, PageInfo::class.java)
        } catch (e: Exception) {
            PageInfo()
        }


@SuppressLint("SimpleDateFormat")
fun String?.transTimeStyle(pattern: String): String {
    return try {
        // The input is read as yyyyMMddHHmmss, so a stamp ending 093000 with pattern HH:mm gives
        // 09:30.
        TimeUtils.millis2String(TimeUtils.string2Millis(this, SimpleDateFormat("yyyyMMddHHmmss")), SimpleDateFormat(pattern))
    } catch (e: Exception) {
        ""
    }
}

fun Number.formatPrice(halfUp: Boolean = false): String {
    val df = DecimalFormat()
    df.maximumFractionDigits = 2
    df.groupingSize = 3
    // FLOOR is the default, so 1234.567 gives 1,234.56; with halfUp it gives 1,234.57.
    df.roundingMode = if (halfUp) RoundingMode.HALF_UP else RoundingMode.FLOOR
    return df.format(this)
}

/**
 * A missing body counts as a failure.
 */
fun <ResultType> SimpleNetworkBoundResource<ResultType, JsonObject>.commonProcess() {
    this.processRequestSuccess { it.body?.optMessageInfo()?.isSuccess() ?: false }
    this.processErrorMessage { it.body?.optMessageInfo()?.message }
}
