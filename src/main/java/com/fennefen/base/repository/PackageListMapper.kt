/*
 * Maps an API response to the SecondType items in the PACKAGE array under PACKAGE_RSP, telling a
 * missing path apart from a failed parse.
 */
package com.fennefen.base.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.SecondType
import com.fennefen.basiclib.api.ApiResponse

object PackageListMapper : (ApiResponse<JsonObject>) -> List<SecondType>? {
    override fun invoke(apiResponse: ApiResponse<JsonObject>): List<SecondType>? {
        apiResponse.body?.let { responseJson ->
            responseJson["PACKAGE_RSP"]?.asJsonObject?.let { packageRspJson ->
                packageRspJson["PACKAGE"]?.asJsonArray?.let { brandListJson ->
                    return try {
                        Gson().fromJson(brandListJson, BrandListTypeToken().type)
                    } catch (e: Exception) {
                        emptyList()
                    }
                }
            }
        }
        // Reached when the body, PACKAGE_RSP or PACKAGE is absent; a parse failure returns an
        // empty list instead.
        return null
    }

    class BrandListTypeToken : TypeToken<ArrayList<SecondType>>()
}
