/*
 * Mutable fields with null, zero or false defaults, set one by one before the card is sent.
 */
package com.fennefen.core.model

/**
 * The goods card sent along when customer service opens (ConsultSource.productDetail).
 */
class ProductDetail {
    var picture: String? = null
    var title: String? = null
    var desc: String? = null
    var note: String? = null
    var url: String? = null
    var show: Int = 0
    var alwaysSend: Boolean = false
}
