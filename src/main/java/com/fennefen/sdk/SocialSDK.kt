/*
 * Turns Umeng logging off, initializes Umeng with a channel name, then sets the QQ Zone and WeChat
 * credentials.
 */
package com.fennefen.sdk

import android.content.Context
import com.b.a.a.i
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig

object SocialSDK {


    fun init(context: Context) {
        // A null channel lookup falls back to "Debug".
        val channel = i.a(context) ?: "Debug"
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
    }


}
