/*
 * An ARouter service registered at the path below; every call to createTextInputStarter returns a
 * new TextInputStarterBuilder.
 */
package com.fennefen.base.ui.input

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.fennefen.core.service.ITextInputService
import com.fennefen.core.service.ITextInputStarter

@Route(path = "/base/service/text_inputer")
class InputTextServicesImpl : ITextInputService {
    override fun init(context: Context?) {
        super.init(context)
    }

    override fun createTextInputStarter(): ITextInputStarter {
        return TextInputStarterBuilder()
    }
}
