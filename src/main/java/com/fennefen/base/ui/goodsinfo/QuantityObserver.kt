/*
 * Recomputes the price display when the quantity changes. It reads the latest goods info for the
 * unit price and passes both values to priceBinder.
 */
package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import com.fennefen.base.model.GoodsInfo

class QuantityObserver(
    private val priceBinder: PriceBinder,
    private val maxCount: Int,
    private val minCount: Int,
    private val dialog: BottomSheetDialog,
    private val context: Context,
    private val goodsInfoUI: GoodsInfoUI,
    private val goodsInfo: LiveData<GoodsInfo>,
    private val quantity: MutableLiveData<Int>
) : (Observer<Int>, Int?) -> Unit {
    override fun invoke(p1: Observer<Int>, count: Int?) {
        // Unlike GoodsPriceObserver, a null count here means 1, so a missing quantity is priced as
        // one unit.
        val current = count ?: 1
        val goods = goodsInfo.value
        val price = goods?.PRODUCT_INFO?.PRICE?.toIntOrNull() ?: 0
        priceBinder(current, price)
    }
}
