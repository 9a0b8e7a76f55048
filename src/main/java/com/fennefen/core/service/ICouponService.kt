/*
 * An ARouter provider whose init does nothing by default. The selector form takes cart goods and a
 * callback that receives a Coupon.
 */
package com.fennefen.core.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.Coupon

interface ICouponService : IProvider {
    override fun init(context: Context?) {}

    fun startCouponListActivity(context: Context?)

    fun startCouponListSelectorActivity(context: Context?, list: List<CartGoods>, onCouponSelected: (Coupon) -> Unit)
}
