/*
 * Robolectric tests of the home tab on a 360 by 640 dp xhdpi screen. Each test starts the main
 * screen with startMain, waits with until for content to load, then reads texts or taps views
 * found by walking the view tree. homeList picks the first shown RecyclerView under the top
 * activity's window. bannerImages and scrollToEnd both build on homeList, so they need the home
 * screen already on top. The failed-load test runs inside serverDown, and its up callback lets the
 * retry reach the server.
 */
package com.fennefen.base.ui.homepage

import android.view.View
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.retryView
import com.fennefen.watchstore.serverDown
import com.fennefen.watchstore.startMain
import com.fennefen.watchstore.until
import com.fennefen.watchstore.views
import com.tmall.wireless.tangram.view.BannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomePageTest {

    @Test
    fun homeTabShowsBannersFeaturedPackagesAndTopBrands() {
        val driver = startMain()
        // the first featured package (newest) with its subject items and their prices
        driver.until("featured items") { driver.shows("欧米茄碟飞系列石英女表") }
        assertTrue(driver.shows("¥16800"))
        assertTrue(driver.shows("浪琴嘉岚系列石英超薄女表"))
        // the banner carousel holds the stand-in's banners as tappable images
        assertTrue(bannerImages(driver).isNotEmpty())
        // the top-brands title and grid come after the packages
        scrollToEnd(driver)
        driver.until("top brands") { driver.shows("手表品牌/TOP") && driver.shows("欧米茄") }
    }

    @Test
    fun tappingABannerOpensTheGoodsDetailOfItsProduct() {
        val driver = startMain()
        driver.until("banners") { bannerImages(driver).isNotEmpty() }
        // Which banner is shown first is not pinned here, so the check below accepts any of three
        // product ids.
        driver.tap(bannerImages(driver).first())
        val detail = driver.activity()
        assertTrue(detail is GoodsInfoActivity)
        assertTrue(detail!!.intent.getStringExtra("param_product_id") in setOf("1002", "1005", "1007"))
    }

    @Test
    fun tappingAFeaturedPackagesPictureOpensTheDetailOfItsGoods() {
        val driver = startMain()
        // FeatureImageCell's picture (id 290), of the newest package first
        val pictures = { views(homeList(driver)).filter { it is ImageView && it.id == 290 && it.isShown } }
        driver.until("featured pictures") { pictures().isNotEmpty() }
        driver.tap(pictures().first())
        assertTrue(driver.activity() is GoodsInfoActivity)
        assertEquals("1006", driver.activity()!!.intent.getStringExtra("param_product_id"))
        // The detail must really load its goods: the buy text appears and the not-found text does
        // not.
        driver.until("goods detail") { driver.shows("立即购买") }
        assertFalse(driver.shows("商品不存在"))
    }

    @Test
    fun failedLoadShowsTheStatusViewAndItsRetryLoads() = serverDown { up ->
        val driver = startMain()
        // While the server is down, retryView turns non-null once the error status view is shown.
        driver.until("error status") { driver.retryView() != null }
        assertFalse(driver.shows("欧米茄碟飞系列石英女表"))
        up()
        driver.tap(driver.retryView()!!)
        driver.until("featured items after retry") { driver.shows("欧米茄碟飞系列石英女表") }
        // After a successful retry the status view is gone, so retryView finds nothing.
        assertEquals(null, driver.retryView())
    }

    private fun homeList(driver: AppDriver): RecyclerView {
        val lists = views(driver.activity()!!.window.decorView).filterIsInstance<RecyclerView>()
        // first throws when no RecyclerView is shown; bannerImages catches that with runCatching.
        return lists.first { it.isShown }
    }

    private fun scrollToEnd(driver: AppDriver) {
        val list = homeList(driver)
        // Scrolling to the last adapter position makes the list lay out its final cells, and
        // settle lets that finish before texts are read.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        driver.settle()
    }

    /** The clickable images of the banner carousel (the first banner card of the home list). */
    private fun bannerImages(driver: AppDriver): List<View> {
        // Returns an empty list instead of throwing while the home list isn't up yet, so this can
        // be polled inside until.
        val list = runCatching { homeList(driver) }.getOrNull() ?: return emptyList()
        val banner = views(list).firstOrNull { it is BannerView } ?: return emptyList()
        return views(banner).filter { it is ImageView && it.isClickable && it.isShown }
    }

}
