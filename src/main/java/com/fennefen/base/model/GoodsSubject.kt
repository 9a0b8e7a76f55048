/*
 * Holds one picture URL and its optional price, kept as text in AMT.
 */
package com.fennefen.base.model

/**
 * A picture of a goods detail (GoodsInfo.PRODUCT).
 */
data class GoodsSubject(
    var PIC_URL: String = "",
    var PRICE: Price? = null
) {
    data class Price(var AMT: String? = null)
}
