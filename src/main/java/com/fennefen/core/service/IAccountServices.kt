/*
 * Declares the account contract that callers use without knowing the implementation. Platform
 * login and current-user lookup return LiveData wrapping a Resource with a nullable User, while
 * logout, opening login and fetching the personal-page Fragment are direct calls.
 */
package com.fennefen.core.service

import android.arch.lifecycle.LiveData
import android.support.v4.app.Fragment

import com.fennefen.basiclib.model.Resource
import com.fennefen.core.model.User

/**
 * The User inside each Resource is nullable, so observers must handle a result that carries no
 * user.
 */
interface IAccountServices {
    /**
     * 通过第三方平台登录。
     * @param user 传入的第三方平台的用户信息
     */
    fun loginWithPlatform(user: User): LiveData<Resource<User?>>

    /**
     * 退出登录。
     */
    fun loginOut()

    /**
     * 跳转到登录页面。
     */
    fun startLoginActivity()

    /**
     * 获取个人中心的Fragment
     */
    fun getPersonalPageFragment(): Fragment

    /**
     * 获取当前登录的用户信息
     */
    fun getCurrentUser(): LiveData<Resource<User?>>

    /**
     * 获取当前用户的标记。
     */
    fun getCurrentUserIdentify(): String

}
