/*
 * Stateless helper: init only sets MobclickAgent's scenario type to E_UM_NORMAL for the given
 * Context.
 */
package com.fennefen.sdk

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Umeng analytics start-up (the SDK itself is configured in SocialSDK through UMConfigure).
 */
object AnalyticsSDK {

    fun init(context: Context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL)
    }
}
