/*
 * Counts an SMS-code reply as sent only when its body carries message info reporting success; a
 * missing body or missing info means false.
 */
package com.fennefen.account.repository

import com.google.gson.JsonObject
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.core.util.optMessageInfo

object SmsSendSuccessCheck : (ApiResponse<JsonObject>) -> Boolean {
    override fun invoke(it: ApiResponse<JsonObject>): Boolean = it.body?.optMessageInfo()?.isSuccess() ?: false
}
