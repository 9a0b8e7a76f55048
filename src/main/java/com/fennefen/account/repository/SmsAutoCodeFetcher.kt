/*
 * Configures the SMS-code bound resource for one phone by sending the code request through the
 * repository's service. The same success check decides both whether the request succeeded and the
 * Boolean result handed on to SmsStatusObserver.
 */
package com.fennefen.account.repository

import com.google.gson.JsonObject
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.basiclib.util.logging.SimpleNetworkBoundResource
import com.fennefen.basiclib.util.lifecycle.rxjava.trans2ResponseLiveData

class SmsAutoCodeFetcher(private val successCheck: (ApiResponse<JsonObject>) -> Boolean, private val repository: AccountRepository, private val phone: String) : (SimpleNetworkBoundResource<Boolean, JsonObject>) -> Unit {
    override fun invoke(it: SimpleNetworkBoundResource<Boolean, JsonObject>) {
        it.processRequestSuccess(successCheck)
        it.processResultType(successCheck)
        it.onCreateCall {
            repository.accountService.sendSmsAutoCode(phone).trans2ResponseLiveData()
        }
    }
}
