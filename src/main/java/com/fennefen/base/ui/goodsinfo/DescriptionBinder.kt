/*
 * Sets the TextView to the description in a GoodsInfo's product info when invoked; the observer is
 * ignored, and a null GoodsInfo, product info or description gives the view null text.
 */
package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.Observer
import android.widget.TextView
import com.fennefen.base.model.GoodsInfo

class DescriptionBinder(private val view: TextView) :
    (Observer<GoodsInfo>, GoodsInfo?) -> Unit {


    private fun showDescription(observer: Observer<GoodsInfo>, goodsInfo: GoodsInfo?) {
        view.text = goodsInfo?.PRODUCT_INFO?.DESCRIPTION
    }

    override fun invoke(p1: Observer<GoodsInfo>, p2: GoodsInfo?) {
        showDescription(p1, p2)
    }
}
