/*
 * Reads the reply's code field as a string and compares it with "0000"; a missing or unreadable
 * field counts as false.
 */
package com.fennefen.account.repository

import com.google.gson.JsonObject
import io.reactivex.functions.Function

object SuccessCodeCheck : Function<JsonObject, Boolean> {
    override fun apply(t: JsonObject): Boolean {
        return try {
            t["code"].asString == "0000"
        } catch (e: Exception) {
            false
        }
    }
}
