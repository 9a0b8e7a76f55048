package com.fennefen.base.model

/**
 * A watch brand of the brand list (asset WatchBrand.json: brandNameEn, brandName).
 */
data class Brand(
    val brandNameEn: String = "",
    val brandName: String = ""
)
