package com.fennefen.basiclib.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * 登录态维度的生命周期
 * 单例
 */
@Scope
@MustBeDocumented
@Retention(RUNTIME)
annotation class UserScope
