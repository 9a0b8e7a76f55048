/*
 * Writes a nullable Int count into the TextView when invoked; the observer argument is ignored,
 * and null shows as "null".
 */
package com.fennefen.base.ui.goodsinfo

import android.arch.lifecycle.Observer
import android.widget.TextView

class CountBinder(private val view:TextView) : (Observer<Int>, Int?) -> Unit {

    private fun showCount(observer: Observer<Int>, count: Int?) {
        view.text = "${count}"
    }

    override fun invoke(p1: Observer<Int>, p2: Int?) {
        showCount(p1, p2)
    }

}
