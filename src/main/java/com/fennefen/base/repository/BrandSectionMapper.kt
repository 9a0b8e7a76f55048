/*
 * Flattens a JSON array of brand sections into one brand list, plus a map from each section's
 * starting index in that list to its section title.
 */
package com.fennefen.base.repository

import com.fennefen.base.model.Brand
import io.reactivex.functions.Function
import org.json.JSONArray

object BrandSectionMapper : Function<JSONArray, Pair<Map<Int, String>, List<Brand>>> {
    override fun apply(t: JSONArray): Pair<Map<Int, String>, List<Brand>> {
        val resultList = mutableListOf<Brand>()
        val sectionHeader = mutableMapOf<Int, String>()
        for (i in 0 until t.length()) {
            val sectionItem = t.getJSONObject(i)
            val section = sectionItem.getString("section")
            // The key is the flat-list index of the section's first brand, so sections of 3 and 2
            // brands give keys 0 and 3.
            sectionHeader[resultList.size] = section
            val items = sectionItem.getJSONArray("item")
            for (j in 0 until items.length()) {
                val item = items.getJSONObject(j)
                val nameEN = item.optString("brandNameEn")
                val nameCn = item.optString("brandName")
                resultList.add(Brand(nameEN, nameCn))
            }
        }
        return Pair(sectionHeader, resultList)
    }


}
