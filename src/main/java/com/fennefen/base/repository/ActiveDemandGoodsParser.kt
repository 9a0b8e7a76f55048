/*
 * Turns a raw response body into a list of ActiveDemandGoods by wrapping the text in square
 * brackets where they are missing and dropping one trailing comma, so Gson can read it as a JSON
 * array.
 */
package com.fennefen.base.repository

import com.google.gson.Gson
import com.fennefen.base.model.ActiveDemandGoods
import com.fennefen.basiclib.api.ApiResponse
import com.fennefen.basiclib.util.ObjectUtils

object ActiveDemandGoodsParser : (ApiResponse<String>) -> List<ActiveDemandGoods>? {

    override fun invoke(it: ApiResponse<String>): List<ActiveDemandGoods>? {
        val body = it.body ?: ""
        // A missing or empty body yields an empty list rather than null.
        return if (ObjectUtils.isNullOrEmpty(body)) {
            listOf()
        } else {
            val builder = StringBuilder()
            if (body.startsWith("[").not()) {
                //补一个List[开头符号
                builder.append("[")
            }
            builder.append(body)
            //去除末尾的逗号
            if (body.endsWith(",")) {
                // Only one trailing comma is removed, so {a},{b}, becomes [{a},{b}].
                builder.replace(builder.length - 1, builder.length, "")
            }
            if (body.endsWith("]").not()) {
                //补一个]结尾符号
                builder.append("]")
            }
            val json = builder.toString()
            Gson().fromJson(json, ActiveDemandGoodsListTypeToken().type)
        }
    }
}
