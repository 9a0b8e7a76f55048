package com.fennefen.base.model

/**
 * The goods of a goods detail (GOODS_INFO columns NAME..TYPE_ID). PRODUCT_ID is not a column: it
 * is copied into GoodsInfo.productId (GOODS_ID).
 */
data class ProductInfo(
    var PRODUCT_ID: String = "",
    var NAME: String = "",
    var PRICE: String = "",
    var DESCRIPTION: String = "",
    var SHARE_URL: String = "",
    var CATEGORY: String = "",
    var CREATE_DATE: String = "",
    var BRAND_NAME: String = "",
    var TYPE_NAME: String = "",
    var SECOND_TYPE: String = "",
    var SECOND_TYPE_ID: String = "",
    var TYPE_ID: String = ""
)
