/*
 * Tests of the goods tab of the main screen, opened through startMain and a tap on the tab. They
 * cover paging by drag, refresh, the brand filter drawer, and recovery after failed loads. list
 * finds the shown RecyclerView on every call, skipping hidden ones, and the tests count pages by
 * its adapter's item count, six per page. Inside serverDown, loads fail until its up callback is
 * called. retryView gives the status view shown after a failed load, or null while there is none.
 */
package com.fennefen.base.ui.goodsmainlist

import android.support.v7.widget.RecyclerView
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.retryView
import com.fennefen.watchstore.serverDown
import com.fennefen.watchstore.startMain
import com.fennefen.watchstore.until
import com.fennefen.watchstore.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GoodMainListTest {

    private fun openGoodsTab(): AppDriver = startMain().tap("商品")

    @Test
    fun pagedGoodsListLoadsMoreAtTheEndAndAnItemOpensTheDetail() {
        val driver = openGoodsTab()
        // page 1: the six newest goods
        driver.until("first page") { driver.shows("天梭魅时系列石英女表") }
        assertEquals(6, list(driver).adapter!!.itemCount)

        // a finger scrolls the list; a drag up at its end loads page 2
        driver.swipe("up")
        // The first drag only scrolls to the end. The count stays at six, so loading more needs a
        // second drag there.
        assertFalse(list(driver).canScrollVertically(1))
        assertEquals(6, list(driver).adapter!!.itemCount)
        driver.swipe("up")
        driver.until("second page") { list(driver).adapter!!.itemCount == 12 }
        // Scrolling to position 11, the last of the twelve items, brings the last goods into view.
        list(driver).scrollToPosition(11)
        driver.settle()
        driver.until("last goods") { driver.shows("劳力士日志型36毫米蚝式钢自动机械男表") }
        // a drag up past the last page keeps the list
        driver.swipe("up").swipe("up")
        assertTrue(driver.shows("劳力士日志型36毫米蚝式钢自动机械男表"))

        // a drag down at the top refreshes back to page 1
        list(driver).scrollToPosition(0)
        // At the top, a drag down refreshes and the list goes back to a single page of six.
        driver.settle().swipe("down")
        driver.until("refreshed first page") { list(driver).adapter!!.itemCount == 6 }

        driver.tap("天梭魅时系列石英女表")
        assertTrue(driver.activity() is GoodsInfoActivity)
        // 1012 is the newest goods, first on page one.
        assertEquals("1012", driver.activity()!!.intent.getStringExtra("param_product_id"))
    }

    @Test
    fun theFilterDrawerFiltersByBrandAndResetClearsIt() {
        val driver = openGoodsTab()
        driver.until("first page") { driver.shows("天梭魅时系列石英女表") }

        driver.tap("筛选")
        driver.until("filter drawer") { driver.shows("全部") }
        driver.tap("品牌")
        driver.until("brand list") { driver.shows("浪琴") }
        driver.tap("浪琴")
        // Once a brand is picked, the drawer shows it in place of the all-brands label.
        driver.until("picked brand") { driver.shows("浪琴") && !driver.shows("全部") }
        driver.tap("确定")
        driver.until("goods of the brand") { driver.shows("浪琴嘉岚系列石英超薄女表") && !driver.shows("天梭魅时系列石英女表") }
        // The picked brand has three goods, all on one page.
        assertEquals(3, list(driver).adapter!!.itemCount)

        driver.tap("筛选")
        driver.until("filter drawer") { driver.shows("重置") }
        // Reset brings back the all-brands label, and confirming then reloads goods of every
        // brand.
        driver.tap("重置")
        driver.until("filter cleared") { driver.shows("全部") }
        driver.tap("确定")
        driver.until("all goods again") { driver.shows("天梭魅时系列石英女表") }
        assertEquals(6, list(driver).adapter!!.itemCount)

        // a later pick in the drawer filters again
        driver.tap("筛选")
        driver.tap("品牌")
        driver.until("brand list") { driver.shows("劳力士") }
        driver.tap("劳力士")
        driver.until("picked brand") { driver.shows("劳力士") && !driver.shows("全部") }
        driver.tap("确定")
        driver.until("goods of the second brand") { driver.shows("劳力士潜航者型黑水鬼自动机械潜水表") && !driver.shows("天梭魅时系列石英女表") }
    }

    @Test
    fun failedLoadShowsTheStatusViewAndItsRetryLoads() = serverDown { up ->
        val driver = openGoodsTab()
        driver.until("error status") { driver.retryView() != null }
        assertFalse(driver.shows("天梭魅时系列石英女表"))
        up()
        driver.tap(driver.retryView()!!)
        driver.until("goods after retry") { driver.shows("天梭魅时系列石英女表") }
    }

    @Test
    fun aFailedRefreshOrLoadMoreLetsTheNextDragLoad() {
        val driver = openGoodsTab()
        driver.until("first page") { driver.shows("天梭魅时系列石英女表") }
        list(driver).scrollToPosition(0)
        driver.settle()
        // The refresh and both drags up happen while loads fail, and the failed load-more leaves
        // the status view shown.
        serverDown { up ->
            // the refresh fails; the load-more after it fails too and shows the status view
            driver.swipe("down")
            driver.swipe("up").swipe("up")
            driver.until("failed load-more") { driver.retryView() != null }
            up()
        }
        // Once loads succeed again, the retry reloads page one.
        driver.tap(driver.retryView()!!)
        driver.until("first page again") { driver.shows("天梭魅时系列石英女表") }
        list(driver).scrollToPosition(0)
        // Two drags up at the end now load page two, so the failed refresh and load-more left
        // nothing blocking the next load-more.
        driver.settle().swipe("up").swipe("up")
        driver.until("second page") { list(driver).adapter!!.itemCount == 12 }
    }

    private fun list(driver: AppDriver): RecyclerView =
        views(driver.activity()!!.window.decorView).filterIsInstance<RecyclerView>().first { it.isShown }
}
