/*
 * Closes the given bottom sheet dialog when clicked. It takes the same constructor values as the
 * increment, decrement and add-to-cart handlers, and leaves quantity and goods data untouched.
 */
package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.View

class DismissDialogClick(
    private val maxCount: Int,
    private val minCount: Int,
    private val dialog: BottomSheetDialog,
    private val context: Context,
    private val goodsInfoUI: GoodsInfoUI,
    private val liveData: LiveData<*>,
    private val quantity: MutableLiveData<Int>
) : (View?) -> Unit {
    override fun invoke(it: View?) {
        dialog.dismiss()
    }
}
