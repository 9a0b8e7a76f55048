// Stand-in for blankj utilcode (com.blankj.utilcode.util), AndroidX-only on Maven Central: device id from TelephonyManager.
package com.blankj.utilcode.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneUtils {
    /** The platform's device id; "" when the platform refuses it (no READ_PHONE_STATE, or Android 10+). */
    @SuppressWarnings("deprecation")
    public static String getIMEI() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
