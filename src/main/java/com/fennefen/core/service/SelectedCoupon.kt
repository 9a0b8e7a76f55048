/*
 * Only discount computes anything; the rest is plain data.
 */
package com.fennefen.core.service

/**
 * The coupon chosen for an order, as the modules share it: price is the amount it takes off.
 */
data class SelectedCoupon(
    val id: String = "",
    val code: String? = null,
    val name: String? = null,
    val price: String? = null,
    val limitPrice: String? = null
) {
    /**
     * A price of "30" gives 30. A null price, "" or a decimal such as "9.5" gives 0, since
     * toIntOrNull returns null for them.
     */
    fun discount(): Int = price?.toIntOrNull() ?: 0
}
