/*
 * Supplies an ITextInputStarter for comment input windows; the ARouter init hook does nothing.
 */
package com.fennefen.core.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface ITextInputService : IProvider {
    override fun init(context: Context?) {}

    /**
     * 创建评论输入窗口
     */
    fun createTextInputStarter(): ITextInputStarter
}
