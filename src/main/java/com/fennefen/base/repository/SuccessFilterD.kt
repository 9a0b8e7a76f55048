/*
 * Decides whether a response succeeded from the message info in its possibly null body, via
 * isSuccess.
 */
package com.fennefen.base.repository

import com.google.gson.JsonObject
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.core.util.optMessageInfo

object SuccessFilterD : (ApiResponse<JsonObject>) -> Boolean {
    override fun invoke(apiResponse: ApiResponse<JsonObject>): Boolean {
        return apiResponse.body.optMessageInfo().isSuccess()
    }
}
