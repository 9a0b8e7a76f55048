// Plain stand-in for Umeng share/sign-in (com.umeng.socialize), a service not rebuilt here: the integration checks do nothing.
package com.umeng.socialize;

import android.app.Activity;

public final class UmengTool {
    public static void checkWx(Activity activity) {
    }

    public static void checkQQ(Activity activity) {
    }
}
