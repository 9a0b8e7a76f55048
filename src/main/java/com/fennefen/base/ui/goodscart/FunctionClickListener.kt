/*
 * Wraps a lambda as a View.OnClickListener, passing each clicked view to it.
 */
package com.fennefen.base.ui.goodscart

import android.view.View

internal class FunctionClickListener(private val callback: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.invoke(v)
    }
}
