// Plain stand-in for Umeng analytics (com.umeng.analytics), a service not rebuilt here: page reports are accepted and dropped; the signed-in profile is kept so it can be seen.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    /** The profile of the last onProfileSignIn ("provider:id"), null after onProfileSignOff; for tests to read. */
    public static String signedInProfile;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String provider, String id) {
        signedInProfile = provider + ":" + id;
    }

    public static void onProfileSignOff() {
        signedInProfile = null;
    }
}
