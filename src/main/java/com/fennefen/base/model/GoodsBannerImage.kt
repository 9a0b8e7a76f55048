package com.fennefen.base.model

/**
 * A recommended goods shown under a goods detail (GoodsInfo.PACKAGE).
 */
data class GoodsBannerImage(
    var ID: String = "",
    var THUMBNAIL_URL: String = "",
    var DESCRIPTION: String = "",
    var PRICE: String = ""
)
