// Stand-in for blankj utilcode (com.blankj.utilcode.util), AndroidX-only on Maven Central: runtime permission check.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/** request() asks the platform for the permissions' state: all granted -> onGranted, else onDenied. */
public final class PermissionUtils {
    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private final String[] permissions;
    private SimpleCallback callback;

    private PermissionUtils(String[] permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * This only checks the current grants; unlike utilcode, no system dialog asks the user for
     * permissions not yet granted.
     */
    public void request() {
        boolean granted = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (callback == null) return;
        if (granted) callback.onGranted();
        else callback.onDenied();
    }
}
