package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.fennefen.core.service.SelectedCoupon

class CouponDeductionBinder(private val view: TextView) {
    fun bindDeduction(observer: Observer<SelectedCoupon>, coupon: SelectedCoupon?) {
        // Prefixes the coupon discount with a minus and currency sign; no coupon shows ￥0.
        view.text = if (coupon != null) "- ￥${coupon.discount()}" else "￥0"
    }
}
