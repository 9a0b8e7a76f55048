/*
 * Tests of the goods list opened by intent, with an optional brand extra. A brand limits the goods
 * shown, and an item opens its detail. Typing in the search box narrows the list. A brand without
 * goods shows the empty status.
 */
package com.fennefen.base.ui.goodslist

import android.content.Intent
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity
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
class GoodsListTest {

    private fun open(brand: String?): AppDriver {
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsListActivity::class.java)
        // Without a brand no extra is put, and the list shows goods of every brand.
        brand?.let { intent.putExtra("EXTRA_BRAND", it) }
        return AppDriver.open(intent)
    }

    @Test
    fun showsTheGoodsOfTheBrandAndAnItemOpensTheDetail() {
        AppDriver.server()
        val driver = open("浪琴")
        driver.until("goods of the brand") { driver.shows("浪琴名匠系列自动机械男表") }
        assertTrue(driver.shows("浪琴嘉岚系列石英超薄女表"))
        assertTrue(!driver.shows("天梭魅时系列石英女表"))

        driver.tap("浪琴名匠系列自动机械男表")
        assertTrue(driver.activity() is GoodsInfoActivity)
        // The detail gets the tapped goods' id under param_product_id.
        assertEquals("1007", driver.activity()!!.intent.getStringExtra("param_product_id"))
    }

    @Test
    fun theSearchBoxSearchesWhatIsTyped() {
        AppDriver.server()
        val driver = open(null)
        driver.until("all goods") { driver.shows("天梭魅时系列石英女表") && driver.shows("欧米茄碟飞系列石英女表") }
        driver.type("天梭")
        // Typing searches with no confirm tap. The list has narrowed once the other brand's goods
        // is gone.
        driver.until("goods of the typed brand") { !driver.shows("欧米茄碟飞系列石英女表") }
        assertTrue(driver.shows("天梭魅时系列石英女表"))
    }

    @Test
    fun aBrandWithoutGoodsShowsTheEmptyStatus() {
        AppDriver.server()
        val driver = open("卡地亚")
        driver.until("empty status") { driver.shows("没有商品列表") }
    }
}
