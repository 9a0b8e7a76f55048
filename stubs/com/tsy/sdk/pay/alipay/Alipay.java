// Plain stand-in for Alipay payment (com.tsy.sdk.pay.alipay), a service not rebuilt here: no payment is made, so it answers unpaid unless a test's own call sets answerPaidForTest.
package com.tsy.sdk.pay.alipay;

import android.app.Activity;

public class Alipay {
    public static final int ERROR_NETWORK = 3;
    /** Test switch, set by no app code: true makes doPay answer onSuccess. */
    public static boolean answerPaidForTest;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error);

        void onCancel();
    }

    private final AlipayResultCallBack callback;

    /**
     * activity and params are dropped; onDealing and onCancel are never called here.
     */
    public Alipay(Activity activity, String params, AlipayResultCallBack callback) {
        this.callback = callback;
    }

    /** Alipay cannot be reached here: onError(ERROR_NETWORK). */
    public void doPay() {
        if (callback == null) return;
        if (answerPaidForTest) callback.onSuccess();
        else callback.onError(ERROR_NETWORK);
    }
}
