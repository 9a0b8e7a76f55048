// Stand-in for blankj utilcode (com.blankj.utilcode.util), AndroidX-only on Maven Central: device facts from Build.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        // Build.MODEL is returned as is; utilcode trims it, removes whitespace and gives "" for
        // null.
        return Build.MODEL;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
