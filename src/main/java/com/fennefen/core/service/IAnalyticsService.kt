package com.fennefen.core.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.fennefen.core.model.User

/**
 * 这里是第三方分析引擎的接口定义
 */
interface IAnalyticsService : IProvider {
    /**
     * 用户登录
     */
    fun onUserSignIn(user: User,provider: String = "")

    /**
     * 用户注销登录
     */
    fun onUserSignOff(user: User )

}
