package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.View

class DecrementClick(
    private val maxCount: Int,
    private val minCount: Int,
    private val dialog: BottomSheetDialog,
    private val context: Context,
    private val goodsInfoUI: GoodsInfoUI,
    private val liveData: LiveData<*>,
    private val quantity: MutableLiveData<Int>
) : (View?) -> Unit {
    override fun invoke(it: View?) {
        // Null stays null, so nothing changes until a quantity is set. Otherwise 3 becomes 2, and
        // minCount stays minCount.
        quantity.value = quantity.value?.let {
            if (it > minCount) it - 1 else minCount
        }
    }
}
