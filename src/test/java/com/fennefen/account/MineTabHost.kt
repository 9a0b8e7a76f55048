/*
 * Test activity that puts the account service's personal page fragment into a FrameLayout. The
 * FrameLayout gets a generated id, which the fragment transaction needs. setTheme comes before
 * super.onCreate so the app theme applies from the first inflation.
 */
package com.fennefen.account

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.FrameLayout
import com.fennefen.core.service.Router

/** Hosts the mine tab as the main screen does: the fragment the account service hands out. */
class MineTabHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val frame = FrameLayout(this).apply { id = android.view.View.generateViewId() }
        setContentView(frame)
        supportFragmentManager.beginTransaction().add(frame.id, Router.accountService.getPersonalPageFragment()).commit()
    }
}
