/*
 * Uses the whole response body as the result, or null when there is none.
 */
package com.fennefen.account.repository

import com.google.gson.JsonObject
import com.fennefen.basiclib.api.ApiResponse

object ResponseBodyExtractor : (ApiResponse<JsonObject>) -> JsonObject? {
    override fun invoke(it: ApiResponse<JsonObject>): JsonObject? = it.body
}
