// Plain stand-in for Umeng analytics (com.umeng.analytics), a service not rebuilt here: page reports are accepted and dropped.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
