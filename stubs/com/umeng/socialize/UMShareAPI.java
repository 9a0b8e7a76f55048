// Plain stand-in for Umeng share/sign-in (com.umeng.socialize), a service not rebuilt here: no platform signs anyone in unless a test's own call sets a user.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    /**
     * Test switch, set by no app code: the platform user data (keys such as "openid", "screen_name",
     * "profile_image_url") that getPlatformInfo answers with. Null (the default): not signed in.
     */
    public static Map<String, String> userForTest;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Empty here; the real library hands the platform app's result back through this call to
     * finish a pending sign-in or share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** onStart, then onComplete with userForTest when a test set one, else onError (not signed in). */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> user = userForTest;
        if (user != null) listener.onComplete(platform, ACTION_GET_PROFILE, user);
        else listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("not signed in: no " + platform + " client here"));
    }
}
