/*
 * Lets a caller hook the created, resumed, paused and destroyed activity events with lambdas. The
 * object receives events only after it is registered with the Application through
 * registerActivityLifecycleCallbacks. Each registration function replaces the previous lambda for
 * its event, so only one handler per event is kept.
 */
package com.fennefen.basiclib

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity lifecycle callbacks whose hooks are set as lambdas; an unset hook does nothing.
 */
class CoreActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private var created: ((Activity, Bundle?) -> Unit)? = null
    private var resumed: ((Activity) -> Unit)? = null
    private var paused: ((Activity) -> Unit)? = null
    private var destroyed: ((Activity) -> Unit)? = null

    fun onActivityCreated(block: (Activity, Bundle?) -> Unit) { created = block }
    fun onResumed(block: (Activity) -> Unit) { resumed = block }
    fun onPaused(block: (Activity) -> Unit) { paused = block }
    fun onActivityDestroyed(block: (Activity) -> Unit) { destroyed = block }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { created?.invoke(activity, savedInstanceState) }
    /**
     * Started, stopped and save-state events have no hook and are dropped.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) { resumed?.invoke(activity) }
    override fun onActivityPaused(activity: Activity) { paused?.invoke(activity) }
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) { destroyed?.invoke(activity) }
}
