// Plain stand-in for Umeng share/sign-in (com.umeng.socialize), a service not rebuilt here: open() shares to the first listed platform and reports onStart then onResult (or onError when a test asks).
package com.umeng.socialize;

import android.app.Activity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** Test switch, set by no app code: when non-null, shares report onError with it instead of onResult. */
    public static Throwable failureForTest;
    /** The page the last open() shared, for tests to read. */
    public static UMWeb lastSharedWeb;

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * Umeng's open() shows a panel of the listed platforms for the user to pick; here nothing
     * shows and the callbacks run before open() returns.
     */
    public void open() {
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        lastSharedWeb = web;
        if (callback == null) return;
        callback.onStart(platform);
        Throwable failure = failureForTest;
        if (failure != null) callback.onError(platform, failure);
        else callback.onResult(platform);
    }
}
