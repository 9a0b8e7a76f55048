/*
 * Builds Tangram card JSON for the home page, appending each card to a caller-supplied JSONArray
 * in the order the add methods are called. The banner, brand-title and brand-list cards are built
 * once, kept in dataArray under the integer keys, and the same JSONObject is appended again on
 * later calls. Feature cards are rebuilt on every call. Style values come from a Gson-serialized
 * GridStyle or are written by hand, and item entries carry a "type" string.
 */
package com.fennefen.base.ui.homepage.cards

import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.tmall.wireless.tangram.structure.card.GridCard
import com.fennefen.base.R
import com.fennefen.base.model.Banner
import com.fennefen.base.model.Featured
import com.fennefen.basiclib.util.ObjectUtils
import com.fennefen.basiclib.util.json.toJsonString
import com.fennefen.core.AppDelegate
import com.fennefen.core.dip
import timber.log.Timber
import java.net.URLEncoder
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

class HomePageCardBuilder @Inject constructor() {

    /**
     * Per-instance cache of built cards. Because the cached object itself is appended, editing its
     * items later also changes every array it was added to before.
     */
    private val dataArray = SparseArray<JSONObject>()

    // Gson that writes NaN/infinite floats as 0 and finite ones as decimals
    private val gson: Gson by lazy {
        val builder = GsonBuilder()
        // Registered only for primitive float, so GridStyle's float fields go through this. A
        // finite value is written from its widened double, so 2.07f is not stored as exactly 2.07.
        builder.registerTypeAdapter(Float::class.javaPrimitiveType, JsonSerializer<Float> { src, _, _ ->
            try {
                if (src.isInfinite() or src.isNaN()) {
                    JsonPrimitive(0f)
                } else {
                    JsonPrimitive(src.toDouble().toBigDecimal())
                }
            } catch (e: java.lang.Exception) {
                JsonPrimitive(0f)
            }
        })
        builder.create()
    }

    fun addBannerData(origin: JSONArray, datas: List<Banner>?) {
        // The first call builds and caches the card. Later calls skip the style setup and reuse
        // the same object.
        var card = dataArray[BANNER_DATA]
        if (card == null) {
            card = JSONObject()
            val style: GridCard.GridStyle = GridCard.GridStyle()
            style.aspectRatio = 2.07f
            val jsStyle: JSONObject = JSONObject(gson.toJson(style))
            jsStyle.put("indicatorRadius", dip(1))
            jsStyle.put("indicatorGap", dip(2))
            jsStyle.put("autoScroll", 6000)
            jsStyle.put("padding", arrayOf(6, 6, 6, 6).toJsonString())
            jsStyle.put(
                "indicatorImg2",
                "http://www.cdn.example/image/png/indicator_nor-20-20.png?imageView2/1/w/20/h/20/q/75|imageslim"
            )
            jsStyle.put(
                "indicatorImg1",
                "http://www.cdn.example/image/png/indicator_foc-20-20.png?imageView2/1/w/20/h/20/q/75|imageslim"
            )
            card.put("style", jsStyle)
            card.put("type", "banner")
            dataArray.put(BANNER_DATA, card)
        }
        // The card is appended before its items are filled. The fill then edits this same object,
        // so the appended card still shows the items.
        origin.put(card)


        try {
            // For null or empty data, items are left as they were: absent on the first call, or
            // the previous list on later calls.
            if (!ObjectUtils.isNullOrEmpty(datas)) {
                val cards = JSONArray()
                card.remove("items")
                card.put("items", cards)
                datas
                    ?.filterIndexed { index, _ -> index < 4 }
                    ?.forEach { banner ->
                        val js = JSONObject()
                        js.put("type", "image_banner")
                        js.put("advertisementPic", banner.advertisementPic)
                        js.put("url", banner.url)
                        js.put("productId", banner.productId)
                        cards.put(js)
                    }
            }
        } catch (e: Exception) {
            Timber.e(
                e
            )
        }
    }

    fun addFeatureData(origin: JSONArray, datas: List<Featured>?) {
        // For each Featured, two new uncached cards are appended, a container and then a banner.
        // Two featured entries give four cards: container, banner, container, banner. Null data
        // appends nothing.
        datas?.forEach { featured ->


            /*********************container***********************/
            val card = JSONObject()
            val cardStyle = JSONObject()
            cardStyle.put("margin", arrayOf(6, 0, 0, 0).toJsonString())
            cardStyle.put("padding", arrayOf(6, 6, 6, 6).toJsonString())
            cardStyle.put("bgColor", "#ffffff")
            card.put("style", cardStyle)
            card.put("items", JSONArray())
            card.put("type", "single_column")
            origin.put(card)

            /*********************feature banner***********************/
            val card2 = JSONObject()
            val cardStyle2 = JSONObject()
            cardStyle2.put("scrollMarginLeft", 10)
            cardStyle2.put("scrollMarginRight", 10)
            cardStyle2.put("hGap", 10)
            cardStyle2.put("padding", arrayOf(0, 6, 0, 6).toJsonString())
            cardStyle2.put("pageRatio", 0.28f)
            cardStyle2.put("bgColor", "#ffffff")
            card2.put("style", cardStyle2)
            card2.put("items", JSONArray())
            card2.put("type", "banner")
            origin.put(card2)

            /*********************top image***********************/
            try {
                val cards = JSONArray()
                card.remove("items")
                card.put("items", cards)
                val topImage = JSONObject()
                topImage.put("image", featured.thumbnailUrl)
                // If the width text is not an integer, toIntOrNull gives null, and org.json's put
                // with a null value leaves no "width" key. The same holds for height.
                topImage.put("width", featured.width.toIntOrNull())
                topImage.put("height", featured.height.toIntOrNull())
                topImage.put("productId", featured.id)
                topImage.put("productUrl", featured.shareUrl)
                cards.put(topImage)

                // Sets the type on every entry. Here that is only the single top image.
                for (i in 0 until cards.length()) {
                    cards.optJSONObject(i)?.put("type", "feature_top_image")
                }
            } catch (e: Exception) {
                Timber.e(
                    e
                )
            }

            /*********************feature banner***********************/
            try {

                val cards2 = JSONArray()

                // An exception partway through stops before the swap below, so card2 keeps the
                // empty items array it was appended with.
                featured.subjectitems.forEach {
                    val js = JSONObject()
                    js.put("image", it.thumbnailUrl)
                    js.put("title", it.description)
                    // The price is sent as display text with a ¥ prefix, not as a number.
                    js.put("price", "¥${it.price}")
                    js.put("productId", it.id)
                    js.put("type", "feature_list")
                    cards2.put(js)
                }
                card2.remove("items")
                card2.put("items", cards2)
            } catch (e: Exception) {
                Timber.e(
                    e
                )
            }
        }

    }

    fun addCenterTitleData(origin: JSONArray) {
        // This card is built once and then reused: a single_column card with one title item and
        // aspectRatio 8.
        var card = dataArray[TOP_BRANDS_TITLE]
        if (card == null) {
            card = JSONObject()
            val title = JSONObject()
            title.put("title", "手表品牌/TOP")
            title.put("type", "top_brands_title")
            val items = JSONArray()
            items.put(title)
            card.put("items", items)
            card.put("type", "single_column")
            val jsStyle: JSONObject = JSONObject()
            jsStyle.put("aspectRatio", 8)
            card.put("style", jsStyle)
            dataArray.put(TOP_BRANDS_TITLE, card)
        }
        origin.put(card)
    }

    fun addWatchBrandData(origin: JSONArray) {
        var card = dataArray[TOP_BRANDS_LIST]
        if (card == null) {
            card = JSONObject()
            val cards = JSONArray()
            // Brand names come from a string-array resource and are read only on the first call.
            // Later calls reuse the cached list.
            AppDelegate.app.resources.getStringArray(R.array.base_top_brands).forEach {
                val js = JSONObject()
                js.put("title", it)
                js.put(
                    "image",
                    "http://www.cdn.example/image/watch_brands/${URLEncoder.encode(
                        it,
                        "UTF-8"
                    )}"
                )
                js.put("type", "watch_brand_item")
                cards.put(js)
            }
            val style = JSONObject()
            style.put("hGap", dip(1))
            style.put("vGap", dip(1))
            // The margin goes through toJsonString and is stored as a string value, the same as
            // the other margin and padding entries.
            style.put("margin", arrayOf(0, 0, 10, 0).toJsonString())
            card.put("style", style)
            card.put("items", cards)
            card.put("type", "top_brands_list")
            dataArray.put(TOP_BRANDS_LIST, card)
        }
        origin.put(card)
    }
}
