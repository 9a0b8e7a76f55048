package com.fennefen.core.service

import com.google.gson.annotations.SerializedName

/**
 * A WeChat order to pay (server USER_INFO_RSP.ORDER_RESULT).
 */
data class WeChatPayOrder(
    @SerializedName("APP_ID") var appId: String = "",
    @SerializedName("NONCE_STR") var nonceStr: String = "",
    @SerializedName("PREPAY_ID") var prepayId: String = ""
)
