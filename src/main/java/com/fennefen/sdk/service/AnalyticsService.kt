/*
 * ARouter service at /sdk/service/analytics that turns sign-in and sign-off into MobclickAgent
 * profile calls. It keeps no state, and init does nothing.
 */
package com.fennefen.sdk.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.umeng.analytics.MobclickAgent
import com.fennefen.core.model.User
import com.fennefen.core.service.IAnalyticsService

/**
 * 统计：用户登录、注销登录上报给友盟
 */
@Route(path = "/sdk/service/analytics")
class AnalyticsService : IAnalyticsService {

    override fun init(context: Context?) {
    }

    /**
     * The profile is keyed by user.id and tagged with provider.
     */
    override fun onUserSignIn(user: User, provider: String) {
        MobclickAgent.onProfileSignIn(provider, user.id)
    }

    override fun onUserSignOff(user: User) {
        MobclickAgent.onProfileSignOff()
    }
}
