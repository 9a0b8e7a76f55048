/*
 * Shows price times count, formatted by formatPrice and prefixed with ￥, in the TextView; invoke
 * takes count first, then price.
 */
package com.fennefen.base.ui.goodsinfo

import android.widget.TextView
import com.fennefen.core.util.formatPrice

class PriceBinder(private val view: TextView) : (Int, Int) -> Unit {

    private fun showText(count: Int, price: Int) {
        view.text = "￥" + (price * count).formatPrice()
    }

    override fun invoke(p1: Int, p2: Int) {
        showText(p1, p2)
    }
}
