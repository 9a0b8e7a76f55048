/*
 * Opens the feedback screen as an ARouter provider whose default init does nothing.
 */
package com.fennefen.core.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IFeedbackService : IProvider {
    override fun init(context: Context?) {}

    /**
     * 启动feedback界面
     */
    fun startFeedbackActivity(context: Context? = null)
}
