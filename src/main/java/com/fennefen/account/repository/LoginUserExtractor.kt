/*
 * Picks the LOGIN_USER_RSP object from a sign-in body, or null when the body or that object is
 * absent.
 */
package com.fennefen.account.repository

import com.google.gson.JsonObject
import com.fennefen.basiclib.api.ApiResponse

object LoginUserExtractor : (ApiResponse<JsonObject>) -> JsonObject? {
    override fun invoke(it: ApiResponse<JsonObject>): JsonObject? = it.body?.getAsJsonObject("LOGIN_USER_RSP")
}
