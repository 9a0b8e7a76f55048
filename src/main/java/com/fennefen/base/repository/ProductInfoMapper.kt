/*
 * Extracts the PRODUCT_RSP object from a response body, deserializes it into GoodsInfo, and copies
 * the nested product id onto the top-level productId field.
 */
package com.fennefen.base.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.fennefen.base.model.GoodsInfo
import com.fennefen.basiclib.api.ApiResponse

object ProductInfoMapper {
    fun parseProduct(it: ApiResponse<JsonObject>): GoodsInfo? {
        // If any link in the chain is missing, whether the body, PRODUCT_RSP or the Gson result,
        // the method returns null.
        return it.body?.let { jsBody ->
            return@let jsBody.get("PRODUCT_RSP")?.let { rspObj ->
                return@let rspObj.asJsonObject?.let { jsObj ->
                    return@let Gson().fromJson(jsObj, GoodsInfo::class.java)?.let { _goodsInfo ->
                        _goodsInfo.productId = _goodsInfo.PRODUCT_INFO.PRODUCT_ID
                        _goodsInfo
                    }
                }
            }
        }
    }
}
