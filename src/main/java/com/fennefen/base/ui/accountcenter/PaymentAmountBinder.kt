/*
 * Shows a paid-amount label, a 2dp gap and the amount after ￥ as one spanned text; a null amount
 * shows as ￥0, so 120 gives ￥120.
 */
package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import org.jetbrains.anko.dip

class PaymentAmountBinder(private val view: TextView) {
    fun bindAmount(observer: Observer<Int>, amount: Int?) {
        view.text = SpanUtils()
            .append("实付:")
            .appendSpace(view.context.dip(2))
            .setForegroundColor(Color.parseColor("#555555"))
            .append("￥${amount ?: 0}").setForegroundColor(Color.parseColor("#555555"))
            .create()
    }
}
