/*
 * Opens the brand list on the server AppDriver.server() starts and waits until the brands arrive.
 * It checks the brands' order, then checks that tapping a brand opens the goods list limited to
 * that brand.
 */
package com.fennefen.base.ui.brandlist

import android.content.Intent
import com.fennefen.base.ui.goodslist.GoodsListActivity
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BrandListTest {

    @Test
    fun showsTheBrandsAndTappingOneSearchesItsGoods() {
        AppDriver.server()
        val driver = AppDriver.open(Intent(RuntimeEnvironment.getApplication(), BrandListActivity::class.java))
        driver.until("brands") { driver.shows("劳力士") }
        // the brands of WatchBrand.json in A-Z order
        assertEquals(listOf("卡地亚", "万国", "浪琴", "欧米茄", "百达翡丽", "劳力士"), driver.texts().filter { it in setOf("卡地亚", "万国", "浪琴", "欧米茄", "百达翡丽", "劳力士") })

        driver.tap("劳力士")
        assertTrue(driver.activity() is GoodsListActivity)
        driver.until("goods of the brand") { driver.shows("劳力士潜航者型黑水鬼自动机械潜水表") }
        // Goods of another brand is absent, so the goods list was searched by the tapped brand.
        assertTrue(!driver.shows("浪琴名匠系列自动机械男表"))
    }
}
