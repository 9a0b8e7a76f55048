/*
 * Connects IPayService to the Alipay and WeChat Pay SDKs. Each method looks up the current
 * activity and does nothing if there is none. Otherwise it lets the caller fill a fresh
 * PayCallBack through its builder block, starts the payment, and relays the SDK's callbacks to
 * whichever blocks the caller set. SDK error codes become APIException objects that carry the code
 * and a message. The WeChat path builds and signs its request JSON locally through getWxSign
 * before handing it to WXPay.
 */
package com.fennefen.sdk.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.EncryptUtils
import com.tsy.sdk.pay.alipay.Alipay
import com.tsy.sdk.pay.weixin.WXPay
import com.fennefen.basiclib.exception.APIException
import com.fennefen.core.service.IPayService
import com.fennefen.core.service.PayCallBack
import com.fennefen.core.service.WeChatPayOrder
import com.fennefen.core.util.getCurrentActivity
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Description: 支付
 */
@Route(path = "/sdk/pay_service")
class PayService : IPayService {

    override fun payWithAliPay(nonceStr : String, callBackBlock: PayCallBack.() -> Unit) {
        getCurrentActivity()?.apply {

            val payCallBack = PayCallBack()

            // The caller's block runs before the SDK is created, so its blocks are in place before
            // any result can arrive; blocks left unset are skipped by the null-safe calls.
            callBackBlock(payCallBack)

            val alipay = Alipay(this, nonceStr, object : Alipay.AlipayResultCallBack {
                override fun onSuccess() {
                    payCallBack.successBlock?.apply { invoke() }
                }

                override fun onDealing() {
                    payCallBack.dealingBlock?.apply { invoke() }
                }

                override fun onError(error: Int) {
                    payCallBack.errorBlock?.apply {

                        // Codes 1 to 3 get their own messages and any other code gets the generic
                        // failure text; the original code is kept in the exception either way.
                        val msg = when (error) {
                            1 -> "支付失败:支付结果解析错误"
                            2 -> "支付码支付失败"
                            3 -> "支付失败:网络连接错误"
                            else -> "支付失败"
                        }

                        invoke(APIException(error, msg))
                    }
                }

                override fun onCancel() {
                    payCallBack.cancelBlock?.apply { invoke() }
                }
            })
            // The payment starts only here, after every callback has been wired.
            alipay.doPay()
        }
    }

    override fun payWithWeChat(weChatPayOrder : WeChatPayOrder, callBackBlock: PayCallBack.() -> Unit) {
        getCurrentActivity()?.apply {

            val payCallBack = PayCallBack()

            callBackBlock(payCallBack)

            // WXPay is initialized with this order's appId on every call, before getInstance is
            // used below.
            WXPay.init(applicationContext, weChatPayOrder.appId)

            val jsonObject = JSONObject()
            jsonObject.put("appid", weChatPayOrder.appId) //微信appid
            jsonObject.put("noncestr", weChatPayOrder.nonceStr) //取得32位以内随机字符串
            jsonObject.put("package", "Sign=WXPay") //默认值
            jsonObject.put("partnerid", "YOUR_WECHAT_PARTNER_ID") //商户号
            jsonObject.put("prepayid", weChatPayOrder.prepayId) //取得预支付订单号
            // Milliseconds are truncated to whole seconds, e.g. 1700000123456 ms gives 1700000123.
            jsonObject.put("timestamp", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) //时间戳
            // The signature covers only the fields already put, so sign must stay the last put; a
            // field added after this line would be left out of the signature.
            jsonObject.put("sign", getWxSign(jsonObject, "YOUR_WECHAT_API_KEY"))//根据API规则签名算法生成签名
            WXPay.getInstance().doPay(jsonObject.toString(), object : WXPay.WXPayResultCallBack {
                override fun onSuccess() {
                    payCallBack.successBlock?.apply { invoke() }
                }

                override fun onError(error: Int) {
                    payCallBack.errorBlock?.apply {
                        // Code 3 and unknown codes share the generic message, but the raw code
                        // still reaches the caller.
                        val msg = when (error) {
                            1 -> "支付失败:未安装微信或微信版本过低"
                            2 -> "支付失败:参数错误"
                            3 -> "支付失败"
                            else -> "支付失败"
                        }

                        invoke(APIException(error, msg))
                    }
                }

                override fun onCancel() {
                    payCallBack.cancelBlock?.apply { invoke() }
                }
            })
        }
    }

    /**
     * 根据API规则签名算法生成签名Sign
     */
    private fun getWxSign(jsonObject: JSONObject, appkey: String): String {
        // The keys are sorted ascending as strings, and each is written as key=value& using opt
        // for the stored value; then key=appkey is appended and the whole string is MD5-hashed to
        // hex. For example, the result is
        // "appid=…&noncestr=…&package=…&partnerid=…&prepayid=…&timestamp=…&key=K". Key order from
        // the JSONObject does not matter because of the sort.
        val keyList = ArrayList<String>()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            keyList.add(iterator.next())
        }
        keyList.sort()
        val sb = StringBuilder()
        keyList.forEach {
            sb.append(it + "=" + jsonObject.opt(it) + "&")
        }
        sb.append("key=$appkey")
        return EncryptUtils.encryptMD5ToString(sb.toString())
    }

}
