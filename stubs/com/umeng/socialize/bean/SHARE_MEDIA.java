// Plain stand-in for Umeng share/sign-in (com.umeng.socialize), a service not rebuilt here: the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only five of the library's platforms are listed; the real enum has many more, such as
     * WEIXIN_CIRCLE and QZONE.
     */
    WEIXIN, QQ, SINA, EMAIL, SMS
}
