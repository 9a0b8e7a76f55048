/*
 * Sets a fixed Chinese order-form title on the given TextView.
 */
package com.fennefen.base.ui.accountcenter

import android.widget.TextView

class OrderTitleBinder {
    companion object {
        fun bindTitle(text: TextView) {
            text.text = "填写订单"
        }
    }
}
