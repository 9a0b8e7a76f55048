/*
 * Handles the direct-buy click. It asks the goods view model to buy the chosen quantity now and
 * shows a dialog bound to that request. When the request returns a cart item, it opens order
 * creation with that single item and closes the current screen.
 */
package com.fennefen.base.ui.goodsinfo

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.View
import com.fennefen.base.model.CartGoods
import com.fennefen.base.ui.accountcenter.AccountingCenterActivity
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.basiclib.util.lifecycle.createResourceBinder

class AddToCartClick(
    private val maxCount: Int,
    private val minCount: Int,
    private val dialog: BottomSheetDialog,
    private val context: Context,
    private val goodsInfoUI: GoodsInfoUI,
    private val liveData: LiveData<*>,
    private val quantity: MutableLiveData<Int>
) : (View?) -> Unit {
    override fun invoke(p1: View?) {

        // A quantity that is not yet set buys one unit, so null gives directBuy(1).
        val resource =
            goodsInfoUI.getViewModel().directBuy(quantity.value ?: 1)

        goodsInfoUI.lifecycleOwner?.createBindingDialog()
            ?.withObserverSuccess(false)
            ?.bindAndShowNow(resource)
        // Navigation happens only for a non-null CartGoods and only when context is an Activity;
        // otherwise the click ends after the request.
        resource.createResourceBinder().withIsSuccessWhenNull(true)
            .withLifecycleOwner(goodsInfoUI.lifecycleOwner).withBindJustOnce(true).bind { data: CartGoods? ->
                if (data != null) {
                    (context as? Activity)?.apply {
                        AccountingCenterActivity.startCreateOrder(
                            this,
                            listOf(data)
                        )
                        // Finishing after starting the order screen means pressing back does not
                        // return to this goods screen.
                        finish()
                    }
                }
            }
    }
}
