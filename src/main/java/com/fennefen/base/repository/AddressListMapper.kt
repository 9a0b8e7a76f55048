/*
 * Reads the ADDRESS array nested in USER_INFO_RSP of a response body and deserializes it with Gson
 * into addresses, returning an empty list when deserialization throws.
 */
package com.fennefen.base.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.core.service.Address

object AddressListMapper : (ApiResponse<JsonObject>) -> List<Address> {

    override fun invoke(apiResponse: ApiResponse<JsonObject>): List<Address> {
        val addressArray = apiResponse.body?.get("USER_INFO_RSP")?.asJsonObject?.get("ADDRESS")?.asJsonArray
        return try {
            Gson().fromJson(addressArray, AddressListType().type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Subclassing TypeToken keeps the generic element type at runtime for Gson.
     */
    class AddressListType : TypeToken<ArrayList<Address>>()

}
