package com.fennefen.base.model

/**
 * Tag of a goods detail (GOODS_INFO columns BUSINESS_TAG_ID, BUSINESS_TAG_NAME).
 */
data class BusinessTag(
    var ID: String = "",
    var NAME: String = ""
)
