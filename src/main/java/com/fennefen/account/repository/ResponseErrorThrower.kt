/*
 * Throws APIException with the reply's message, or an empty one, when the message info is not a
 * success; a reply without message info fails the non-null assertion.
 */
package com.fennefen.account.repository

import com.google.gson.JsonObject
import com.fennefen.basiclib.exception.APIException
import com.fennefen.core.util.optMessageInfo
import io.reactivex.functions.Consumer

object ResponseErrorThrower : Consumer<JsonObject> {
    override fun accept(body: JsonObject) {
        val messageInfo = body.optMessageInfo()!!
        if (!messageInfo.isSuccess()) {
            throw APIException(APIException.SERVER_ERROR, messageInfo.message ?: "")
        }
    }
}
