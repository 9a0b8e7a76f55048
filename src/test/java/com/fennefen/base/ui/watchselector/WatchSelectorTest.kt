/*
 * Robolectric tests of the watch selector tab, reached from the main screen by tapping its tab
 * text. They wait for the classification and hot-demand cards to load. They check that a category
 * opens the goods list searched by its title, that a goods cell opens its detail, and that the
 * brand entry opens the brand list. They also check that a failed load shows a retry that loads
 * the cards once the server is up.
 */
package com.fennefen.base.ui.watchselector

import com.fennefen.base.ui.MainActivity
import com.fennefen.base.ui.brandlist.BrandListActivity
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity
import com.fennefen.base.ui.goodslist.GoodsListActivity
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.retryView
import com.fennefen.watchstore.serverDown
import com.fennefen.watchstore.startMain
import com.fennefen.watchstore.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WatchSelectorTest {

    private fun openWatchSelectorTab(): AppDriver = startMain().tap("选表")

    @Test
    fun showsClassificationsAndActiveDemandGoodsAndACategorySearchesByItsTitle() {
        val driver = openWatchSelectorTab()
        driver.until("watch selector cards") { driver.shows("机械表") && driver.shows("￥4950") }
        assertTrue(driver.shows("分类精选"))
        assertTrue(driver.shows("热门需求"))
        assertTrue(driver.shows("运动表"))

        driver.tap("机械表")
        assertTrue(driver.activity() is GoodsListActivity)
        // The category title travels as the EXTRA_BRAND extra, so the goods list searches by that
        // text.
        assertEquals("机械表", driver.activity()!!.intent.getStringExtra("EXTRA_BRAND"))
        driver.until("goods of the category") { driver.shows("劳力士空中霸王型双时区腕表") }
        // Goods outside the category must not be listed.
        assertTrue(!driver.shows("天梭魅时系列石英女表"))
    }

    @Test
    fun aGoodsCellOpensTheDetailAndBrandOpensTheBrandList() {
        val driver = openWatchSelectorTab()
        driver.until("active demand goods") { driver.shows("￥2650") }
        driver.tap("￥2650")
        assertTrue(driver.activity() is GoodsInfoActivity)
        assertEquals("1012", driver.activity()!!.intent.getStringExtra("param_product_id"))

        // Back from the detail must land on the main screen, where the brand entry is then tapped.
        driver.back()
        assertTrue(driver.activity() is MainActivity)
        driver.tap("品牌")
        assertTrue(driver.activity() is BrandListActivity)
    }

    @Test
    fun failedLoadShowsTheStatusViewAndItsRetryLoads() = serverDown { up ->
        val driver = openWatchSelectorTab()
        driver.until("error status") { driver.retryView() != null }
        up()
        driver.tap(driver.retryView()!!)
        driver.until("cards after retry") { driver.shows("机械表") && driver.shows("￥4950") }
    }
}
