/*
 * Registers the device with the Umeng push agent and only logs the resulting token or failure
 * messages. It then registers an activity-created callback that calls the push agent's onAppStart
 * for each created activity. The callback is added on every init call.
 */
package com.fennefen.sdk

import android.content.Context
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.fennefen.basiclib.registerActivityLifecycleCallbacks
import com.fennefen.core.AppDelegate
import timber.log.Timber

object PushSDK {


    fun init(context: Context) {
        Timber.tag("UMeng").d("UMeng push start register")
        // Registration reports back through callbacks, so init returns before success or failure
        // is known.
        PushAgent.getInstance(context).register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String?) {
                Timber.tag("UMeng").d("UMeng push sign up success, deviceToken = $deviceToken")
            }

            override fun onFailure(message1: String?, message2: String?) {
                Timber.tag("UMeng").d("UMeng push sign up failed, message1 = $message1, message2 = $message2")
            }
        })

        registerActivityLifeCycleCallback()
    }


    /**
     * Uses the application held by AppDelegate, so it must be available when init runs.
     */
    private fun registerActivityLifeCycleCallback() {
        AppDelegate
                .app
                .registerActivityLifecycleCallbacks { onActivityCreated { activity, _ -> PushAgent.getInstance(activity).onAppStart() } }
    }
}
