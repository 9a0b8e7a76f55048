/*
 * Accepts a response only when body.MESSAGE_INFO.CODE equals "0000"; a missing field gives null, a
 * wrongly typed one throws, and both end as false.
 */
package com.fennefen.base.repository

import com.google.gson.JsonObject
import com.fennefen.basiclib.api.ApiResponse

object SuccessCodeFilter: (ApiResponse<JsonObject>) -> Boolean {

        override fun invoke(response: ApiResponse<JsonObject>): Boolean = try {
            response.body?.get("MESSAGE_INFO")?.asJsonObject?.
                    get("CODE")?.asString == "0000"
        } catch (e: Exception) {
            false
        }
    }
