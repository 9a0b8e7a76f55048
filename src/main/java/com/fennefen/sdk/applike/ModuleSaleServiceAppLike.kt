/*
 * Starts the analytics, social and push SDKs for the given context, with analytics first, when
 * reached through its route as an IInitializer. It then hooks app-wide activity callbacks so that
 * every activity resume and pause is reported to MobclickAgent.
 */
package com.fennefen.sdk.applike

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.umeng.analytics.MobclickAgent
import com.fennefen.basiclib.registerActivityLifecycleCallbacks
import com.fennefen.core.AppDelegate
import com.fennefen.core.service.IInitializer
import com.fennefen.sdk.AnalyticsSDK
import com.fennefen.sdk.PushSDK
import com.fennefen.sdk.SocialSDK

@Route(path = "/sdk/initializer")
class ModuleSaleServiceAppLike : IInitializer {

    override fun initialize(context: Context) {
        initAnalytics(context)
        initServices(context)
    }

    /**
     * The callbacks are registered on the application from AppDelegate, not on the passed context,
     * so they apply to every activity from then on.
     */
    private fun initServices(context: Context) {
        SocialSDK.init(context)
        PushSDK.init(context)

        // Report activity resume/pause to Umeng analytics
        AppDelegate.app.registerActivityLifecycleCallbacks {
            onResumed { MobclickAgent.onResume(it) }
            onPaused { MobclickAgent.onPause(it) }
        }
    }

    private fun initAnalytics(context: Context) {
        AnalyticsSDK.init(context)
    }
}
