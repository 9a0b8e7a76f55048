// Plain stand-in for Umeng share/sign-in (com.umeng.socialize), a service not rebuilt here: platform keys are accepted and ignored.
package com.umeng.socialize;

public final class PlatformConfig {
    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
