/*
 * Checks the first start: the Application's initialisation, that launch lands on GuideActivity and
 * stores app_version, that the last guide page shows the start view beside the pager, and that
 * tapping it leaves MainActivity as the only activity.
 */
package com.fennefen.watchstore

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.fennefen.base.ui.GuideActivity
import com.fennefen.base.ui.MainActivity
import com.fennefen.core.AppDelegate
import com.fennefen.core.service.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {

    @Test
    fun firstStartShowsGuideThenItsStartAreaOpensMain() {
        // Called first so the app's server address is set before anything loads.
        AppDriver.server()
        // the Application's start: logging, routes, the app component and each module's initializer
        assertTrue(Timber.treeCount() > 0)
        assertNotNull(AppDelegate.appComponent.provideMainRetrofit())
        assertNotNull(Router.getComponentInitializer("base"))

        // waitFor always runs the full 1200 ms, so timed moves after launch have happened before
        // the check.
        val driver = AppDriver.launch().waitFor(1200)
        assertTrue(driver.activity() is GuideActivity)
        assertEquals(1000137, SPUtils.getInstance().getInt("app_version", 0))

        val pager = findPager(driver.activity()!!.window.decorView)
        // Jumps straight to the last page instead of swiping; settle then lets the page change and
        // its effects run.
        pager.currentItem = pager.adapter!!.count - 1
        driver.settle()
        // The start view is taken as the first child of the pager's parent that is not a pager.
        val start = (pager.parent as ViewGroup).let { parent -> (0 until parent.childCount).map { parent.getChildAt(it) }.first { it !is ViewPager } }
        assertEquals(View.VISIBLE, start.visibility)
        driver.tap(start)
        assertTrue(driver.activity() is MainActivity)
        // A stack size of 1 proves the guide finished and was popped.
        assertEquals(1, driver.stack.size)
    }

    /**
     * Depth first. A leaf that is not a pager fails the ViewGroup cast, and runCatching drops it.
     * When no pager exists, first() throws NoSuchElementException.
     */
    private fun findPager(view: View): ViewPager =
        view as? ViewPager ?: (view as ViewGroup).let { group ->
            (0 until group.childCount).mapNotNull { runCatching { findPager(group.getChildAt(it)) }.getOrNull() }.first()
        }
}
