package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.fennefen.base.model.GoodsInfo
import com.fennefen.core.util.formatPrice

class PriceTextObserver(private val view: TextView) :
    (Observer<GoodsInfo>, GoodsInfo?) -> Unit {
    override fun invoke(p1: Observer<GoodsInfo>, goods: GoodsInfo?) {
        // The text always starts with the full-width yen sign, followed by the price run through
        // formatPrice, or by nothing while there is no goods or no price.
        view.text = StringBuilder().apply {
            append('￥')
            append(goods?.PRODUCT_INFO?.PRICE?.toIntOrNull()?.formatPrice() ?: "")
        }.toString()
    }
}
