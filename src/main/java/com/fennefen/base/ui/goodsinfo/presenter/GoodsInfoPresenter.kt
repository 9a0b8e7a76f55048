/*
 * Builds and refreshes a JSON array of page sections for a goods detail page from a GoodsInfo, and
 * derives a ConsultSource summary from that same data. Each add method creates its section once,
 * appends it to originGoodsInfo and records the same JSONObject in dataArray under a key from
 * SectionTypes. Later calls find the section there and only swap its "items", so the change shows
 * up in originGoodsInfo too. addInfoData also stores the GoodsInfo that getConsultSource reads, so
 * the summary follows the latest addInfoData call.
 */
package com.fennefen.base.ui.goodsinfo.presenter

import android.util.SparseArray
import com.fennefen.base.R
import com.fennefen.base.model.GoodsInfo
import com.fennefen.basiclib.util.json.toJsonString
import com.fennefen.core.getStringById
import com.fennefen.core.model.ConsultSource
import com.fennefen.core.model.ProductDetail
import com.fennefen.core.util.formatPrice
import com.fennefen.core.util.transTimeStyle
import timber.log.Timber
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance per detail page, so sections built by the first call are reused and only their items
 * are replaced later.
 */
class GoodsInfoPresenter @Inject constructor() {

    /**
     * Section key to section object, the same instance held in originGoodsInfo; a missing key
     * means that section has not been built yet.
     */
    private val dataArray = SparseArray<JSONObject>()
    /**
     * Holds the sections in the order they were first built; the array itself is never replaced,
     * only the items inside its sections.
     */
    val originGoodsInfo: JSONArray = JSONArray()
    /**
     * Last value given to addInfoData, including null.
     */
    var goodsInfo: GoodsInfo? = null

    /**
     * With null, all six sections are still built, mostly with empty items, so the layout exists
     * before data arrives; with data, every section but the fixed info one gets new items.
     */
    fun addInfoData(goodsInfo: GoodsInfo?) {
        this.goodsInfo = goodsInfo
        //添加图片轮播（0）
        addBannerImageData(goodsInfo)
        //添加商品详情（1）
        addDetailData(goodsInfo)
        //添加正品信息（2）
        addFakeData(goodsInfo)
        //发布人信息（3）
        addUserData(goodsInfo)
        //添加推荐标题（4）
        addRecommendData(goodsInfo)
    }

    /**
     * 添加图片轮播
     */
    private fun addBannerImageData(goodsInfo: GoodsInfo?) {
        var section = dataArray[GOODS_INFO_IMAGES]
        if (section == null) {
            section = JSONObject()
            val style = JSONObject().apply {
                put("aspectRatio", 1.2)
            }
            section.put("style", style)
            section.put("items", JSONArray())
            section.put("type", "card_single_column")

            // Appended while still empty, so the first call fixes the section's place in
            // originGoodsInfo.
            originGoodsInfo.put(section)
            dataArray.put(GOODS_INFO_IMAGES, section)
        }
        if (goodsInfo != null) {
            try {
                // The section gets a single cell_banner item whose images list has one entry per
                // PRODUCT element, e.g. three products give one item with three images.
                val imagesArray = JSONArray()
                val bannerCell = JSONObject().apply {
                    val images = JSONArray()
                    for (goodsSubject in goodsInfo.PRODUCT) {
                        val image = JSONObject()
                        image.put("image", goodsSubject.PIC_URL)
                        images.put(image)
                    }
                    put("images", images)
                    put("type", "cell_banner")
                }
                imagesArray.put(bannerCell)

                // The old items are dropped as a whole; nothing from an earlier call is merged.
                section.remove("items")
                section.put("items", imagesArray)
            } catch (e: Exception) {
                // Any failure while building the items is logged, and because it happens before
                // the remove, the earlier items stay.
                Timber.e(e)
            }
        }
    }

    /**
     * 添加详情信息
     */
    private fun addDetailData(goodsInfo: GoodsInfo?) {
        var section = dataArray[GOODS_INFO_DETAIL]
        if (section == null) {
            section = JSONObject()
            section.put("items", JSONArray())
            section.put("type", "card_single_column")
            originGoodsInfo.put(section)
            dataArray.put(GOODS_INFO_DETAIL, section)
        }
        if (goodsInfo != null) {
            try {
                val detail = JSONObject()
                // PRODUCT_INFO!! throws when product info is absent, before the old items are
                // removed, so the catch keeps the previous detail; PRICE is put unformatted after
                // the ￥ prefix.
                detail.put("price", "￥" + goodsInfo.PRODUCT_INFO!!.PRICE)
                detail.put("description", goodsInfo.PRODUCT_INFO!!.DESCRIPTION)
                detail.put("type", "cell_detail")
                section.remove("items")
                val detailArray = JSONArray()
                detailArray.put(detail)
                section.put("items", detailArray)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * 添加固定正品信息
     */
    private fun addFakeData(goodsInfo: GoodsInfo?) {
        // goodsInfo is not read: the section is built once with a fixed cell_fake_info item and is
        // never changed by later calls.
        val section = dataArray[GOODS_INFO_FAKE]
        if (section == null) {
            val fakeSection = JSONObject()
            val style = JSONObject().apply {
                // Four zeros with only index 0 set to 10, stored as a JSON string through
                // toJsonString.
                val margin = IntArray(4) {
                    0
                }
                margin[0] = 10
                put("margin", margin.toJsonString())
            }
            fakeSection.put("style", style)
            val items = JSONArray()
            val fakeJson = JSONObject()
            fakeJson.put("type", "cell_fake_info")
            items.put(fakeJson)
            fakeSection.put("items", items)
            fakeSection.put("type", "card_single_column")
            originGoodsInfo.put(fakeSection)
            dataArray.put(GOODS_INFO_FAKE, fakeSection)
        }
    }

    /**
     * 添加用户信息
     */
    private fun addUserData(goodsInfo: GoodsInfo?) {
        var section = dataArray[GOODS_USER_INFO]
        if (section == null) {
            section = JSONObject()
            val style = JSONObject().apply {
                val margin = IntArray(4) {
                    0
                }
                margin[0] = 10
                put("margin", margin.toJsonString())
            }
            section.put("style", style)
            section.put("items", JSONArray())
            section.put("type", "card_single_column")
            originGoodsInfo.put(section)
            dataArray.put(GOODS_USER_INFO, section)
        }
        if (goodsInfo != null) {
            try {
                //用户信息插入
                val userInfo = JSONObject()
                // USER_INFO!! and PRODUCT_INFO!! throw before the remove, so a missing user or
                // product keeps the previous user row instead of clearing it.
                userInfo.put("avatar", goodsInfo.USER_INFO!!.headpicUrl)
                userInfo.put("name", goodsInfo.USER_INFO!!.name)
                userInfo.put(
                    "create_date",
                    goodsInfo.PRODUCT_INFO!!.CREATE_DATE.transTimeStyle(
                        "yyyy MM.dd HH:mm"
                    )
                )
                userInfo.put("type", "cell_user_info")
                section.remove("items")
                val userArray = JSONArray()
                userArray.put(userInfo)
                section.put("items", userArray)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * 添加推荐区域
     */
    private fun addRecommendData(goodsInfo: GoodsInfo?) {
        // Builds two sections: a title row that is set once and never refreshed, and a grid whose
        // items are replaced from PACKAGE.
        var section = dataArray[GOODS_RECOMMEND_TITLE]
        if (section == null) {
            section = JSONObject()
            val style = JSONObject().apply {
                val margin = IntArray(4) {
                    0
                }
                // Indices 0 and 2 are 10, the others stay 0.
                margin[0] = 10
                margin[2] = 10
                put("margin", margin.toJsonString())
            }
            section.put("style", style)
            val titlesArray = JSONArray()
            val title = JSONObject()
            title.put(
                "title",
                getStringById(R.string.base_recommend_goods)
            )
            title.put("type", "cell_recommend_title")
            titlesArray.put(title)
            section.put("items", titlesArray)
            section.put("type", "card_single_column")
            originGoodsInfo.put(section)
            dataArray.put(GOODS_RECOMMEND_TITLE, section)
        }

        var subjectsSection = dataArray[GOODS_RECOMMEND_ITEM]
        if (subjectsSection == null) {
            subjectsSection = JSONObject()
            val style = JSONObject()
            style.put("hGap", 3)
            style.put("vGap", 3)
            // Index 0 stays 0 and indices 1, 2 and 3 become 3 before the array is turned into a
            // JSON string.
            val margin = Array(4) {
                0
            }
            margin[3] = 3
            margin[1] = 3
            margin[2] = 3

            style.put("margin", margin.toJsonString())
            subjectsSection.put("style", style)
            subjectsSection.put("items", JSONArray())
            subjectsSection.put("type", "card_grid_list")
            originGoodsInfo.put(subjectsSection)
            dataArray.put(GOODS_RECOMMEND_ITEM, subjectsSection)
        }

        if (goodsInfo != null) {
            try {
                val subjects = JSONArray()
                // One cell_recommend_item per PACKAGE element, in order; an empty PACKAGE leaves
                // the grid with no items.
                for (bannerImage in goodsInfo.PACKAGE) {
                    val subject = JSONObject()
                    subject.put("image", bannerImage.THUMBNAIL_URL)
                    subject.put("title", bannerImage.DESCRIPTION)
                    // The price is joined to ￥ as it stands, without formatPrice.
                    subject.put("price", "￥" + bannerImage.PRICE)
                    subject.put("productId", bannerImage.ID)
                    subject.put("type", "cell_recommend_item")
                    subjects.put(subject)
                }
                subjectsSection.remove("items")
                subjectsSection.put("items", subjects)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Works from the stored goodsInfo, so before addInfoData, or after it got null, every derived
     * field is null.
     */
    fun getConsultSource(): ConsultSource {
        val product = goodsInfo?.PRODUCT_INFO
        val subjects = goodsInfo?.PRODUCT
        val goods = ConsultSource()
        goods.uri = product?.SHARE_URL
        goods.title = product?.DESCRIPTION

        val desc = ProductDetail()
        // The first PRODUCT entry with a non-empty PIC_URL, or null when none has one.
        desc.picture = subjects?.firstOrNull { it.PIC_URL.isNotEmpty() }?.PIC_URL
        desc.title = product?.BRAND_NAME
        desc.desc = product?.DESCRIPTION
        desc.url = product?.SHARE_URL
        val price = product?.PRICE
        val priceNumber = price?.toBigDecimalOrNull()
        // The prefix is added only to a price, so a missing product, a missing price or a price
        // that is no number such as "12a" gives a null note; "4950.5" gives "￥4,950.5".
        desc.note = when {
            product == null -> null
            price == null -> null
            priceNumber == null -> null
            else -> priceNumber.formatPrice()
        }?.let {
            "￥$it"
        }
        // Set to 1 in every case, whatever the data.
        desc.show = 1

        goods.productDetail = desc
        return goods
    }
}
