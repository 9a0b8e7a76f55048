/*
 * App entry point that hands all setup to AppDelegate.init after Application.onCreate has run.
 */
package com.fennefen.watchstore

import android.app.Application
import com.fennefen.core.AppDelegate

class WatchStoreApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppDelegate.init(this)
    }
}
