package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import android.widget.TextView

class PriceBinder(private val view: TextView) {
    fun bindPrice(observer: Observer<Int>, price: Int?) {
        // Shows the amount as given after the ￥ sign, with no formatting; a null amount shows as ￥0.
        view.text = "￥${price ?: 0}"
    }
}
