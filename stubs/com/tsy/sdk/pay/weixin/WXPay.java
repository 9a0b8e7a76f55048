// Plain stand-in for WeChat payment (com.tsy.sdk.pay.weixin), a service not rebuilt here: no payment is made, so it answers unpaid unless a test's own call sets answerPaidForTest.
package com.tsy.sdk.pay.weixin;

import android.content.Context;

public class WXPay {
    public static final int NO_OR_LOW_WX = 1;
    /** Test switch, set by no app code: true makes doPay answer onSuccess. */
    public static boolean answerPaidForTest;
    private static WXPay instance;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error);

        void onCancel();
    }

    /**
     * context and appId are dropped, and nothing is registered with WeChat.
     */
    public static void init(Context context, String appId) {
        if (instance == null) instance = new WXPay();
    }

    public static WXPay getInstance() {
        return instance;
    }

    /** No WeChat client here: onError(NO_OR_LOW_WX). */
    public void doPay(String payParam, WXPayResultCallBack callback) {
        if (callback == null) return;
        if (answerPaidForTest) callback.onSuccess();
        else callback.onError(NO_OR_LOW_WX);
    }
}
