/*
 * Robolectric test of StatusUIComponent. It wraps a Content component that shows a text view, and
 * switches between loading, error and content views as Resource values are set on its status
 * LiveData. The test sets each state and settles, then checks visibility and the error text. It
 * also checks that the error view's retry button runs onErrorAction exactly once.
 */
package com.fennefen.basicui

import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import com.fennefen.basiclib.model.Resource
import com.fennefen.basicui.base.BaseUiComponent
import com.fennefen.basicui.status.BaseStatusItemUIComponent
import com.fennefen.basicui.status.StatusUIComponent
import com.fennefen.watchstore.AppDriver
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusComponentsTest {

    class Content : BaseUiComponent<View, FrameLayout>() {
        override fun AnkoContext<FrameLayout>.createComponentView(): View = textView("content")
    }

    @Test
    fun statusViewShowsOneStateAtATimeAndRetryRunsTheErrorAction() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val status = StatusUIComponent<Content, AppCompatActivity>().apply { contentUI = Content() }
        var retried = 0
        status.onErrorAction = { retried++ }
        // The component becomes the activity's content before any status is set, so its views
        // exist for the checks.
        status.setContentView(activity)
        val driver = AppDriver()

        status.status.value = Resource.loading<Any>()
        driver.settle()
        assertEquals(View.VISIBLE, status.loadingUI!!.root!!.visibility)
        assertEquals(View.GONE, status.contentUI!!.root!!.visibility)

        status.status.value = Resource.error<Any>("加载失败了")
        driver.settle()
        assertEquals(View.GONE, status.loadingUI!!.root!!.visibility)
        assertTrue(driver.shows("加载失败了"))
        status.errorUI!!.root!!.findViewById<View>(BaseStatusItemUIComponent.VIEW_ID_BTN_RETRY).performClick()
        assertEquals(1, retried)

        // Success hides the error view again and shows the content.
        status.status.value = Resource.success("ok")
        driver.settle()
        assertEquals(View.GONE, status.errorUI!!.root!!.visibility)
        assertEquals(View.VISIBLE, status.contentUI!!.root!!.visibility)
    }
}
