package com.fennefen.basiclib.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * app程序的生命周期
 * 单例
 */
@Scope
@MustBeDocumented
@Retention(RUNTIME)
annotation class AppScope
