/*
 * Builds and updates a JSON list of page sections, each a title card followed by a grid card. Each
 * add method looks up its grid card in dataArray. If the card is missing, the method creates the
 * title and grid cards, appends both to originRecommend and registers them there. On every call
 * with non-null data it swaps in a freshly built items array. Because the same JSONObject
 * instances sit in both containers, edits made through dataArray show up in originRecommend. The
 * section order in originRecommend follows the order in which the add methods are first called.
 */
package com.fennefen.base.ui.watchselector.cards

import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.fennefen.base.R
import com.fennefen.base.model.ActiveDemandGoods
import com.fennefen.base.model.SecondType
import com.fennefen.basiclib.util.json.toJsonString
import com.fennefen.core.getStringById
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.math.BigDecimal
import javax.inject.Inject

class WatchSelectorCards @Inject constructor() {
    //按RecommendIds保存已生成的卡片
    private val dataArray = SparseArray<JSONObject>()
    /**
     * Nothing in this class removes entries, so each section is appended once and later changes
     * happen in place.
     */
    val originRecommend = JSONArray()

    fun addClassificationData(data: List<SecondType>?) {
        // A null lookup marks the first call, so titles and cards are never duplicated by repeated
        // calls.
        var classificationCard = dataArray[RecommendIds.CLASSIFICATION_CARD]
        if (classificationCard == null) {
            classificationCard = JSONObject()
            val titleCard = generateTitleObj(getStringById(R.string.base_classification_select)) {
                it.put("margin", arrayOf(25, 0, 15, 0).toJsonString())
            }
            // The title is appended before the grid so it renders above it.
            originRecommend.put(titleCard)
            dataArray.put(RecommendIds.CLASSIFICATION_TITLE, titleCard)

            classificationCard.put("style", JSONObject().apply {
                put("hGap", 0)
                put("margin", arrayOf(0, 10, 0, 10).toJsonString())
                put("bgColor", "#ffffff")
            })
            classificationCard.put("items", JSONArray())
            classificationCard.put("type", "card_grid_list")
            originRecommend.put(classificationCard)
            dataArray.put(RecommendIds.CLASSIFICATION_CARD, classificationCard)
        }
        // With null data the card keeps its current items, which is an empty array after the first
        // call. An empty list clears the items.
        if (data != null) {
            try {
                // Items are collected in a new array and attached only after the loop, so an
                // exception partway through leaves the previous items in place.
                val items = JSONArray()
                for (obj in data) {
                    val item = JSONObject()
                    item.put("image", obj.thumbnailUrl)
                    item.put("title", obj.name)
                    item.put("type", "cell_common_item")
                    items.put(item)
                }
                classificationCard.remove("items")
                classificationCard.put("items", items)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Follows the same create-once, then replace-items flow as addClassificationData, but uses an
     * 8 gap and goods cells.
     */
    fun addActiveDemandData(data: List<ActiveDemandGoods>?) {
        var activeDemandCard = dataArray[RecommendIds.ACTIVE_DEMAND_CARD]
        if (activeDemandCard == null) {
            activeDemandCard = JSONObject()
            val titleCard = generateTitleObj(getStringById(R.string.base_active_demand)) {
                it.put("margin", arrayOf(15, 0, 15, 0).toJsonString())
            }
            originRecommend.put(titleCard)
            dataArray.put(RecommendIds.ACTIVE_DEMAND_TITLE, titleCard)
            activeDemandCard.put("style", JSONObject().apply {
                put("hGap", 8)
                put("margin", arrayOf(0, 8, 0, 8).toJsonString())
                put("bgColor", "#ffffff")
            })
            activeDemandCard.put("items", JSONArray())
            activeDemandCard.put("type", "card_grid_list")
            originRecommend.put(activeDemandCard)
            dataArray.put(RecommendIds.ACTIVE_DEMAND_CARD, activeDemandCard)
        }
        if (data != null) {
            try {
                val items = JSONArray()
                for (obj in data) {
                    val item = JSONObject()
                    item.put("image", obj.pic)
                    // The title and price both get the same prefixed text, so a price of 99 gives
                    // "￥99" in each.
                    item.put("title", "￥" + obj.price)
                    item.put("price", "￥" + obj.price)
                    item.put("productId", obj.productId)
                    item.put("type", "cell_goods_item")
                    items.put(item)
                }
                activeDemandCard.remove("items")
                activeDemandCard.put("items", items)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Wraps a single cell_type_list_title cell in a card_type_list_title card. The optional block
     * fills an empty style object before it is attached. Without a block the style stays {}.
     */
    private fun generateTitleObj(title: String, block: ((cardStyle: JSONObject) -> Unit)? = null): JSONObject {
        val item = JSONObject()
        item.put("title", title)
        item.put("type", "cell_type_list_title")
        val cardItem = JSONObject()
        val cardItems = JSONArray()
        cardItems.put(item)
        cardItem.put("items", cardItems)
        cardItem.put("type", "card_type_list_title")
        val style = JSONObject()
        block?.invoke(style)
        cardItem.put("style", style)
        return cardItem
    }

    /**
     * Built lazily on first access. The adapter is registered for the primitive float type only.
     */
    private val gson: Gson by lazy {
        val builder = GsonBuilder()
        //NaN和无穷大的float序列化为0
        builder.registerTypeAdapter(
            Float::class.javaPrimitiveType,
            JsonSerializer<Float> { src, _, _ ->
                try {
                    // Finite values are widened to double before BigDecimal.valueOf, so 0.1f is
                    // written as 0.10000000149011612.
                    return@JsonSerializer if (java.lang.Float.isInfinite(src) or java.lang.Float.isNaN(src)) JsonPrimitive(
                        0f
                    ) else JsonPrimitive(
                        BigDecimal.valueOf(src.toDouble())
                    )
                } catch (e: Exception) {
                }
                // Any exception in the conversion falls through to 0.
                JsonPrimitive(0f)
            })
        builder.create()
    }
}
