/*
 * Helpers for application start-up: one builds activity lifecycle callbacks from a configuration
 * block and registers them, the other checks whether code runs in the app's main process.
 */
package com.fennefen.basiclib

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import android.text.TextUtils

/**
 * The init block runs on the callbacks before registration, so its settings are in place before
 * any lifecycle event arrives.
 */
inline fun Application.registerActivityLifecycleCallbacks(init: CoreActivityLifecycleCallbacks.() -> Unit) {
    val callbacks = CoreActivityLifecycleCallbacks()
    callbacks.init()
    registerActivityLifecycleCallbacks(callbacks)
}


fun Context.inMainProcess(): Boolean {
    // Name of the running process whose pid matches this one, or null if none matches
    fun getProcessName(context: Context): String? {
        val pid = Process.myPid()
        val activityManager =
            context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = activityManager.runningAppProcesses
        return (runningApps.firstOrNull { it.pid == pid })?.processName
    }

    val processName = this.applicationInfo.processName
    val currentProcessName = getProcessName(this)
    // TextUtils.equals compares null-safely, so an unmatched pid gives false instead of throwing.
    return TextUtils.equals(processName, currentProcessName)
}
