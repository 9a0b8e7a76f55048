package com.fennefen.base.model

/**
 * A favourite goods (table COLLECT_GOODS_INFO, key COLLECT_GOODS_ID = ID).
 */
data class CollectGoodsInfo(
    var ID: String = "",
    var NAME: String = "",
    var THUMBNAIL_URL: String = "",
    var WIDTH: String = "",
    var HEIGHT: String = "",
    var DESCRIPTION: String = "",
    var BRAND_NAME: String = "",
    var S_HIGHLIGHT: String = "",
    var T_HIGHLIGHT: String = "",
    var CREATE_DATE: String = "",
    var PRICE: String = "",
    var USER_ID: String = "",
    var USER_NAME: String = "",
    var COMMENT_NUM: String = "",
    var HEAD_PIC_URL: String = "",
    var SUBJECT: String = "",
    var SECOND_TYPE: SecondType = SecondType()
)
