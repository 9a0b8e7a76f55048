/*
 * Exposes the order service at a router path, and opens the order list screen from a queued
 * ActionQueue callback rather than calling it directly.
 */
package com.fennefen.base.ui.orderlist

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalberel.libaction.chain.ActionCallback
import com.jalberel.libaction.chain.ActionQueue
import com.fennefen.core.service.IOrderService
import com.fennefen.core.service.factory.LoginValid

@Route(path = "/base/service/order")
class IOrderServiceImpl: IOrderService {

    /**
     * type is passed on as the default tab index; the LoginValid step is added before next()
     * advances the queue.
     */
    override fun startOrderListActivity(context: Context, type: Int) {
        ActionQueue.getInstance().withAction(ActionCallback {
            MyOrderListActivity.start(context, type)
        }).addStep(LoginValid()).next()
    }
}
