package com.fennefen.base.ui.watchselector

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SPUtils
import com.fennefen.base.ui.MainActivity
import com.fennefen.base.ui.brandlist.BrandListActivity
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity
import com.fennefen.base.ui.goodslist.GoodsListActivity
import com.fennefen.basicui.status.BaseStatusItemUIComponent
import com.fennefen.watchstore.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WatchSelectorTest {

    private fun openWatchSelectorTab(): AppDriver {
        SPUtils.getInstance().put("app_version", 1000137)
        val driver = AppDriver.launch().waitFor(1200)
        assertTrue(driver.activity() is MainActivity)
        return driver.tap("选表")
    }

    private fun AppDriver.until(what: String, check: () -> Boolean): AppDriver {
        repeat(40) { if (check()) return this; waitFor(250) }
        throw AssertionError("$what; shown: ${allTexts()}")
    }

    @Test
    fun showsClassificationsAndActiveDemandGoodsAndACategorySearchesByItsTitle() {
        AppDriver.server()
        val driver = openWatchSelectorTab()
        driver.until("watch selector cards") { driver.shows("机械表") && driver.shows("￥4950") }
        assertTrue(driver.shows("分类精选"))
        assertTrue(driver.shows("热门需求"))
        assertTrue(driver.shows("运动表"))

        driver.tap("机械表")
        assertTrue(driver.activity() is GoodsListActivity)
        assertEquals("机械表", driver.activity()!!.intent.getStringExtra("EXTRA_BRAND"))
        driver.until("goods of the category") { driver.shows("劳力士空中霸王型双时区腕表") }
        assertTrue(!driver.shows("天梭魅时系列石英女表"))
    }

    @Test
    fun aGoodsCellOpensTheDetailAndBrandOpensTheBrandList() {
        AppDriver.server()
        val driver = openWatchSelectorTab()
        driver.until("active demand goods") { driver.shows("￥2650") }
        driver.tap("￥2650")
        assertTrue(driver.activity() is GoodsInfoActivity)
        assertEquals("1012", driver.activity()!!.intent.getStringExtra("param_product_id"))

        driver.back()
        assertTrue(driver.activity() is MainActivity)
        driver.tap("品牌")
        assertTrue(driver.activity() is BrandListActivity)
    }

    @Test
    fun failedLoadShowsTheStatusViewAndItsRetryLoads() {
        val server = AppDriver.server()
        System.setProperty("watchstore.server", "http://127.0.0.1:1")
        try {
            val driver = openWatchSelectorTab()
            driver.until("error status") { retryView(driver) != null }
            System.setProperty("watchstore.server", "http://127.0.0.1:" + server.port())
            driver.tap(retryView(driver)!!)
            driver.until("cards after retry") { driver.shows("机械表") && driver.shows("￥4950") }
        } finally {
            System.setProperty("watchstore.server", "http://127.0.0.1:" + server.port())
        }
    }

    private fun retryView(driver: AppDriver): View? =
        views(driver.activity()!!.window.decorView)
            .firstOrNull { it.id == BaseStatusItemUIComponent.VIEW_ID_BTN_RETRY && it.isShown }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
