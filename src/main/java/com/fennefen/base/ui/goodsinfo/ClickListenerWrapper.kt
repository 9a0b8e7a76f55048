/*
 * Wraps a click lambda and passes each click to it unchanged.
 */
package com.fennefen.base.ui.goodsinfo

import android.view.View

class ClickListenerWrapper(private val imageRes : Int, private val listener : (View?)->Unit) : (View?)->Unit {

    override fun invoke(v: View?) {
        listener.invoke(v)
    }
}
