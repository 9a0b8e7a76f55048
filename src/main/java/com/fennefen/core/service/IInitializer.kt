/*
 * Lets each module set up SDKs via initialize; the provider's init hook stays empty.
 */
package com.fennefen.core.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 各个Module需要初始化Sdk,第三方包,都会实现该接口
 */
interface IInitializer : IProvider {
    override fun init(context: Context?) {}

    fun initialize(context: Context)
}
