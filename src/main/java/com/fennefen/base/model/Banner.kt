package com.fennefen.base.model

import com.google.gson.annotations.SerializedName

/**
 * Home page banner (table BANNER). The ad endpoint sends it with snake_case keys, the same names
 * as the columns.
 */
data class Banner(
    var id: Long = 0,
    @SerializedName("product_id") var productId: String = "",
    var width: String = "",
    @SerializedName("advertisement_pic") var advertisementPic: String = "",
    @SerializedName("user_id") var userId: String = "",
    var url: String = "",
    var height: String = ""
)
