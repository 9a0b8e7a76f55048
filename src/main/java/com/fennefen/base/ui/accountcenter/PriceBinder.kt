package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import android.widget.TextView

class PriceBinder(private val view: TextView) {
    fun bindPrice(observer: Observer<Int>, integer: Int?) {
        // Shows the amount as given after the ￥ sign, with no formatting.
        view.text = "￥${integer}"
    }
}
