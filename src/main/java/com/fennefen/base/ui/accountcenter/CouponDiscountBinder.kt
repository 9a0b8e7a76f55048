/*
 * Shows a selected coupon's discount with a minus sign in front, so 5 becomes -5; with no coupon
 * or discount the text is cleared.
 */
package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.fennefen.core.service.SelectedCoupon

class CouponDiscountBinder(private val view: TextView) {
    fun bindDiscount(observer: Observer<SelectedCoupon>, coupon: SelectedCoupon?) {
        val discount = coupon?.discount()
        view.text = if (discount != null) "-${discount}" else ""
    }
}
