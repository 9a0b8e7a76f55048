package com.fennefen.base.ui.homepage

import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.fennefen.watchstore.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DebugDumpTest {
    @Test
    fun dump() {
        AppDriver.server()
        SPUtils.getInstance().put("app_version", 1000137)
        val driver = AppDriver.launch().waitFor(1200)
        driver.waitFor(3000)
        val rv = views(driver.activity()!!.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
        println("ADAPTER COUNT " + rv.adapter?.itemCount)
        dump(rv, "")
    }
    private fun dump(v: View, ind: String) {
        println(ind + v.javaClass.name + " vis=" + v.visibility + " shown=" + v.isShown + " click=" + v.isClickable + " " + v.width + "x" + v.height + " @" + v.top + (if (v is android.widget.TextView) " '" + v.text + "'" else ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$ind  ")
    }
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
