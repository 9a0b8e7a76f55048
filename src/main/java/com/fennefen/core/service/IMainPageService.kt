/*
 * Routes to the goods list screen, either plainly or narrowed by a ParamGoodsFilter; ARouter's
 * init is left empty.
 */
package com.fennefen.core.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.fennefen.core.model.ParamGoodsFilter

interface IMainPageService : IProvider {
    override fun init(context: Context?) {}

    /**
     * 跳转到商品列表页面
     */
    fun openGoodsMainList()

    fun filterGoodsList(filter: ParamGoodsFilter)

}
