// Stand-in for blankj utilcode (com.blankj.utilcode.util), AndroidX-only on Maven Central: SharedPreferences helper.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /** The default file, "spUtils". */
    public static SPUtils getInstance() {
        // A new wrapper is made on each call; utilcode caches one per file name.
        return new SPUtils(Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
