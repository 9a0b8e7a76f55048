/*
 * Recomputes the price display when the goods info changes and hands the current quantity and unit
 * price to priceBinder. QuantityObserver does the same when the quantity changes, so a change to
 * either value leads to a priceBinder call.
 */
package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import com.fennefen.base.model.GoodsInfo

class GoodsPriceObserver(
    private val priceBinder: PriceBinder,
    private val maxCount: Int,
    private val minCount: Int,
    private val dialog: BottomSheetDialog,
    private val context: Context,
    private val goodsInfoUI: GoodsInfoUI,
    private val goodsInfo: LiveData<GoodsInfo>,
    private val quantity: MutableLiveData<Int>
) : (Observer<GoodsInfo>, GoodsInfo?) -> Unit {
    override fun invoke(p1: Observer<GoodsInfo>, goods: GoodsInfo?) {
        // A null quantity counts as 0 here, unlike the quantity observer, so priceBinder gets 0
        // until a quantity is set.
        val current = quantity.value ?: 0
        // A missing or non-integer PRICE counts as 0, so both "12.5" and null give a price of 0.
        val price = goods?.PRODUCT_INFO?.PRICE?.toIntOrNull() ?: 0
        priceBinder(current, price)
    }
}
