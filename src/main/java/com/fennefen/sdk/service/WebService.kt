/*
 * Opens WebActivity with a WebParam, using the given context or, failing that, the current
 * activity.
 */
package com.fennefen.sdk.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.fennefen.core.service.IWebService
import com.fennefen.core.service.WebParam
import com.fennefen.core.util.getCurrentActivity
import com.fennefen.sdk.ui.WebActivity

@Route(path = "/sdk/service/web")
class WebService : IWebService {
    override fun init(context: Context?) {
        super.init(context)
    }

    override fun startWebActivity(webParam: WebParam, context: Context?) {
        // When both the context and the current activity are null, the call does nothing.
        val activity = context ?: getCurrentActivity()
        if (activity != null) {
            activity.startActivity(Intent(activity, WebActivity::class.java).apply {
                // The receiving side has to read the WebParam back under this same "javaClass"
                // key.
                putExtra("javaClass", webParam)
            })
        }
    }


}
