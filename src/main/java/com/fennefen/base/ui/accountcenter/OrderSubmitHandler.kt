/*
 * Opens the payment screen with the orders, then sets the owning Activity's result to RESULT_OK
 * and finishes it.
 */
package com.fennefen.base.ui.accountcenter

import android.app.Activity
import com.fennefen.base.model.Order
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout

class OrderSubmitHandler(private val view: _LinearLayout, private val ui: AccountingCenterUI, private val ctx:AnkoContext<*>) {

    fun submitOrders(data:ArrayList<Order>) {
        PayOrderActivity.start(view.context, data)
        // This cast throws if the Anko context's owner is not an Activity.
        val activity = ctx.owner as Activity
        activity.setResult(Activity.RESULT_OK)
        activity.finish()

    }
}
