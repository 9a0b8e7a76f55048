package com.fennefen.base.model

/**
 * A classification (table CLASSIFICATION; embedded with the SECONDTYPE_ prefix in FEATURED and
 * COLLECT_GOODS_INFO).
 */
data class SecondType(
    var thumbnailUrl: String = "",
    var typeId: String = "",
    var id: String = "",
    var name: String = ""
)
