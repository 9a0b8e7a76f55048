/*
 * Opens the order list screen for an Int type; the ARouter init is a no-op.
 */
package com.fennefen.core.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IOrderService : IProvider {
    override fun init(context: Context?) {}

    /**
     * 啓動订单列表页面
     */
    fun startOrderListActivity(context: Context, type: Int)
}
