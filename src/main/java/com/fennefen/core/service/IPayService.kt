/*
 * Starts WeChat or Alipay payment; results arrive through a block run with PayCallBack as
 * receiver, letting callers set handlers inline.
 */
package com.fennefen.core.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IPayService : IProvider {
    override fun init(context: Context?) {}

    /**
     * 微信支付接口以及回调
     */
    fun payWithWeChat(weChatPayOrder: WeChatPayOrder, callBackBlock: PayCallBack.() -> Unit)

    /**
     * 启动支付宝支付
     */
    fun payWithAliPay(nonceStr: String, callBackBlock: PayCallBack.() -> Unit)

}
