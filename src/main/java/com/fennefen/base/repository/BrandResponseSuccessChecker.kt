/*
 * Reports whether a JSON response carries successful message info, and treats a missing body or
 * missing message info as failure.
 */
package com.fennefen.base.repository

import com.google.gson.JsonObject
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.core.util.optMessageInfo

object BrandResponseSuccessChecker {

    fun isResponseSuccess(it: ApiResponse<JsonObject>): Boolean {
        return it.body?.let { body ->
            body.optMessageInfo()?.isSuccess()
        } ?: false
    }

}
