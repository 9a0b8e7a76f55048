/*
 * Judges a response only by its isSuccessful result and ignores the body; third-party sign-up uses
 * it.
 */
package com.fennefen.account.repository

import com.google.gson.JsonObject
import com.fennefen.basiclib.api.ApiResponse

object IsSuccessfulCheck : (ApiResponse<JsonObject>) -> Boolean {
    override fun invoke(it: ApiResponse<JsonObject>): Boolean = it.isSuccessful()
}
