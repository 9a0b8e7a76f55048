/*
 * Tests of the cart tab, hosted in CartTabHost against the server AppDriver.server() starts. They
 * cover the signed-out login prompt, the empty view, grouping by seller, the count stepper,
 * drag-to-reload, select all, moving goods to favourites, deleting, and going to checkout.
 * openCart signs in through one host, adds goods on the server with standIn, then opens a fresh
 * host so the cart loads them. The server's cart is read back with standIn to check what the
 * screen sent.
 */
package com.fennefen.base.ui.goodscart

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.fennefen.account.ui.login.LoginActivity
import com.fennefen.base.model.CartGoods
import com.fennefen.base.repository.BaseGraph
import com.fennefen.base.repository.UserGoodsRepository
import com.fennefen.base.ui.accountcenter.AccountingCenterActivity
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.standIn
import com.fennefen.watchstore.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GoodsCartTest {

    /**
     * A getter, so each open builds a new intent and starts a new host.
     */
    private val host get() = Intent(RuntimeEnvironment.getApplication(), CartTabHost::class.java)

    /** Signs in through the app's login screen, puts these goods in the cart, then opens the cart tab. */
    private fun openCart(vararg goodsIds: String): AppDriver {
        AppDriver.server()
        // A new phone for each test keeps each cart empty at the start.
        AppDriver.open(host).signIn(BaseGraph.newPhone())
        // Goods are added on the server rather than through the app, which is why a second host is
        // opened afterwards to load them.
        goodsIds.forEach { standIn("ShoppingCart", "12002", "goodsId=$it") }
        return AppDriver.open(host)
    }

    @Test
    fun theCartIsBehindTheLoginStep() {
        AppDriver.server()
        val driver = AppDriver.open(host)
        driver.until("login prompt") { driver.shows("登录之后查看更多精彩内容") }
        driver.tap("登录之后查看更多精彩内容")
        assertTrue(driver.activity() is LoginActivity)
    }

    @Test
    fun anEmptyCartShowsItsEmptyView() {
        val driver = openCart()
        driver.until("empty view") { driver.shows("空空如也") }
    }

    @Test
    fun listsInStockAndOutOfStockGoodsBySeller() {
        val driver = openCart("1010", "1001", "1003")
        driver.until("cart goods") { driver.shows("天梭力洛克系列80小时动储机械表") }
        val texts = driver.allTexts()
        // Filtering the screen texts by these strings keeps their order and their repeats. The
        // seller with in-stock goods comes first, then the other seller's goods. The out-of-stock
        // goods comes last under its seller's name again, with the no-stock label.
        val order = listOf("上海名表行", "天梭力洛克系列80小时动储机械表", "北京旗舰店", "劳力士日志型36毫米蚝式钢自动机械男表",
                "北京旗舰店", "劳力士空中霸王型双时区腕表", "商品无货")
        assertEquals(texts.toString(), order, texts.filter { it in order })
    }

    @Test
    fun theCountChangesOnTheStandInButNotBelowOne() {
        val driver = openCart("1010")
        driver.until("count 1") { driver.shows("数量：1") }
        // The count view is found by its text, which is 1 or 2 in this test. Its row holds minus,
        // count and plus in that order.
        val count = { driver.find("1") ?: driver.find("2") }
        val minus = { (count()!!.parent as ViewGroup).getChildAt(0) }
        val plus = { (count()!!.parent as ViewGroup).getChildAt(2) }
        // Minus is disabled at a count of one, which keeps the count from going below one.
        assertFalse(minus().isEnabled)

        driver.tap(plus())
        driver.until("count 2") { driver.shows("数量：2") }
        // The server's cart shows the new count, so the change was sent and not only shown.
        assertTrue(standIn("ShoppingCart", "12001").contains("\"count\":\"2\""))

        driver.tap(minus())
        driver.until("count 1") { driver.shows("数量：1") }
        assertTrue(standIn("ShoppingCart", "12001").contains("\"count\":\"1\""))
        assertFalse(minus().isEnabled)
    }

    @Test
    fun aDragDownReloadsTheCart() {
        val driver = openCart("1010")
        driver.until("cart goods") { driver.shows("天梭力洛克系列80小时动储机械表") }
        // Goods 1012 is added on the server without the app knowing, so only the drag down makes
        // the cart load it.
        standIn("ShoppingCart", "12002", "goodsId=1012")
        driver.swipe("down")
        driver.until("goods added elsewhere") { driver.shows("天梭魅时系列石英女表") }
    }

    @Test
    fun selectAllSumsTheSelection() {
        val driver = openCart("1010", "1012")
        // The checkout button counts zero until goods are selected.
        driver.until("cart") { driver.shows("去结算(0)") }
        driver.tap("全选")
        // 7600 is 4950 for goods 1010 plus 2650 for goods 1012, the prices the detail and pay
        // tests show. The checkout button counts the two selected goods.
        assertTrue(driver.shows("合计：￥7600"))
        assertTrue(driver.shows("去结算(2)"))
    }

    @Test
    fun editModeMovesTheSelectionToFavourites() {
        val driver = openCart("1010")
        driver.until("cart") { driver.shows("编辑") }
        driver.tap("编辑").tap("全选").tap("加入收藏夹")
        // Moving to favourites is checked on the server's favourites list.
        driver.until("favourite on the stand-in") { standIn("MyCollect", "12101").contains("\"ID\":\"1010\"") }
    }

    @Test
    fun editModeDeletesTheSelectionAfterConfirming() {
        val driver = openCart("1010", "1012")
        driver.until("cart") { driver.shows("编辑") }
        driver.tap("编辑").tap("全选").tap("移出购物车")
        // Deleting first asks for confirmation, naming how many goods are selected.
        assertTrue(driver.shows("确定要删除这2种商品吗?"))
        driver.tap("删除")
        // The server's cart has no goods entry left once the confirmed delete has gone through.
        driver.until("cart emptied on the stand-in") { !standIn("ShoppingCart", "12001").contains("\"id\"") }
        driver.until("goods gone") { !driver.shows("天梭力洛克系列80小时动储机械表") }
    }

    @Test
    fun checkoutTakesTheSelectionAndTheCartReloadsAfterwards() {
        val driver = openCart("1010", "1012")
        driver.until("cart") { driver.shows("去结算(0)") }
        driver.tap("全选").tap("去结算(2)")
        driver.until("checkout") { driver.activity() is AccountingCenterActivity }
        val goods = driver.activity()!!.intent.getParcelableArrayListExtra<CartGoods>(AccountingCenterActivity.EXTRA_CART_GOODS)!!
        // The checkout receives the selected goods in cart order.
        assertEquals(listOf("1010", "1012"), goods.map { it.id })

        // An order takes the goods out of the cart (on the stand-in and in the app's store); the
        // checkout closes with its result.
        BaseGraph.await(BaseGraph.get<UserGoodsRepository>().deleteCartGoods(goods))
        driver.activity()!!.apply { setResult(Activity.RESULT_OK); finish() }
        driver.until("reloaded empty cart") { driver.activity() is CartTabHost && driver.shows("空空如也") }
    }
}
