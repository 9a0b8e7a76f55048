package com.fennefen.base.model

import com.fennefen.core.model.User

/**
 * A goods detail (server PRODUCT_RSP; table GOODS_INFO, key GOODS_ID = productId).
 */
data class GoodsInfo(
    var productId: String = "",
    var PRODUCT: List<GoodsSubject> = emptyList(),
    var PACKAGE: List<GoodsBannerImage> = emptyList(),
    var PRODUCT_INFO: ProductInfo = ProductInfo(),
    var BUSINESS_TAG: BusinessTag = BusinessTag(),
    var USER_INFO: User? = null
) {
    /**
     * The goods id: productId, or the id of PRODUCT_INFO when productId is not set yet.
     */
    fun optGoodsId(): String = if (productId.isNotEmpty()) productId else PRODUCT_INFO.PRODUCT_ID
}
