/*
 * Splits a paged JSON reply into its page info and the featured items under PACKAGE_RSP, PACKAGE,
 * as an RxJava Function usable in map.
 */
package com.fennefen.base.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fennefen.base.model.Featured
import com.fennefen.core.model.PageInfo
import com.fennefen.core.util.optPageInfo
import io.reactivex.functions.Function

object FeaturedPageParser : Function<JsonObject, Pair<PageInfo, List<Featured>>> {
    override fun apply(json: JsonObject): Pair<PageInfo, List<Featured>> {
        val pageInfo = json.optPageInfo()
        val featuredArray = json.getAsJsonObject("PACKAGE_RSP")?.getAsJsonArray("PACKAGE")
        // A deserialization failure still yields a pair, with the page info kept and an empty
        // list.
        val featured: List<Featured> = try {
            Gson().fromJson<List<Featured>>(featuredArray, FeaturedListType().type)
        } catch (e: Exception) {
            emptyList()
        }
        return Pair(pageInfo, featured)
    }

    /**
     * Keeps the generic list type available to Gson at runtime.
     */
    class FeaturedListType : TypeToken<ArrayList<Featured>>()
}
