/*
 * Routable web-page service: an ARouter IProvider with an empty init and one launcher that takes a
 * WebParam.
 */
package com.fennefen.core.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface IWebService : IProvider {

    override fun init(context: Context?) {}

    fun startWebActivity(webParam: WebParam, context: Context? = null)

}
