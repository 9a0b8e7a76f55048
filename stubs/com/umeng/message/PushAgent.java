// Plain stand-in for Umeng push (com.umeng.message), a service not rebuilt here: registration and app-start reports are accepted; no push arrives.
package com.umeng.message;

import android.content.Context;

public final class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /** No push server here: the callback is kept by nobody and never called. */
    public void register(IUmengRegisterCallback callback) {
    }

    public void onAppStart() {
    }
}
