/*
 * Empty activity with the app theme, set before super.onCreate so it applies; sdk service calls
 * start from here.
 */
package com.fennefen.sdk

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout

/** A plain screen of the app from which the sdk services are called. */
class SdkHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
    }
}
