package com.fennefen.base.ui.orderlist

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalberel.libaction.chain.a_2
import com.jalberel.libaction.chain.d_2
import com.fennefen.core.service.IOrderService
import com.fennefen.core.service.factory.ApiService

/**
 * ARouter finds this IOrderService implementation by this path.
 */
@Route(path = "/base/service/order")
class IOrderServiceImpl: IOrderService {

    override fun startOrderListActivity(context: Context, type: Int) {
        // The activity starts inside the lambda handed to the chain, not directly here.
        d_2.c().a(a_2 {
            MyOrderListActivity.start(context, type)
        }).a(ApiService()).a()
    }
}
