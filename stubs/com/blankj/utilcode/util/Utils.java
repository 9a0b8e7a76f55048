// Stand-in for blankj utilcode (com.blankj.utilcode.util), AndroidX-only on Maven Central: holds the Application.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application sApp;

    /**
     * This only stores the Application; utilcode also registers activity lifecycle callbacks.
     */
    public static void init(Application app) {
        sApp = app;
    }

    /** The Application given to init, else the one the platform is running (ActivityThread.currentApplication()). */
    public static Application getApp() {
        if (sApp != null) return sApp;
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            init((Application) app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Utils.init(app) was not called", e);
        }
        return sApp;
    }
}
