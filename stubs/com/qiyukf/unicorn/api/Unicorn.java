// Plain stand-in for qiyu customer service (com.qiyukf.unicorn), a service not rebuilt here: opens no chat, but records each call so it can be seen.
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {
    /** The title and source of the last openServiceActivity call (null title: never opened). */
    public static String lastOpenedTitle;
    public static ConsultSource lastOpenedSource;
    /** The user last set (null after logout). */
    public static YSFUserInfo userInfo;

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastOpenedTitle = title;
        lastOpenedSource = source;
    }

    /** Records the user and reports success. */
    public static boolean setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        // Success is reported at once, inside this call; the real service answers asynchronously.
        userInfo = info;
        if (callback != null) callback.onSuccess(null);
        return true;
    }

    public static void logout() {
        userInfo = null;
    }
}
