/*
 * Robolectric tests of the order list. Each starts from an order placed with placeOrder for its
 * own phone number, then goes back before opening the list through the step helpers. They check
 * which tabs list the unpaid order, and that its pay button opens the pay screen for that same
 * order, even after scrolling has reused rows.
 */
package com.fennefen.base.ui.orderlist

import android.view.ViewGroup
import android.widget.TextView
import com.fennefen.base.ui.accountcenter.PayOrderActivity
import com.fennefen.base.ui.accountcenter.placeOrder
import com.fennefen.watchstore.AppDriver
import com.fennefen.watchstore.standIn
import com.fennefen.watchstore.views
import java.net.URLEncoder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OrderListTest {

    @Test
    fun tabsListTheOrdersOfTheirStatus() {
        val driver = placeOrder("13900000401", "1012").back()

        // Opens on tab index 2, whose page must show the empty text while the account's only order
        // is unpaid.
        driver.openOrderList(2)
        assertTrue(driver.activity() is MyOrderListActivity)
        assertTrue(driver.pageTexts().toString(), driver.pageTexts().contains("空空如也"))

        driver.selectTab("待支付")
        val toPay = driver.pageTexts()
        assertTrue(toPay.toString(), toPay.containsAll(listOf("待支付", "北京旗舰店", "￥2650", "x1", "共1件商品", "支付金额：￥2650", "去支付")))

        driver.selectTab("全部订单")
        assertTrue(driver.pageTexts().contains("去支付"))
        driver.selectTab("已完成")
        assertFalse(driver.pageTexts().contains("去支付"))
    }

    @Test
    fun payOnAnUnpaidOrderOpensItsPayScreen() {
        val driver = placeOrder("13900000402", "1012").back().openOrderList(1)

        driver.tapOnPage("去支付")

        assertTrue(driver.activity() is PayOrderActivity)
        assertTrue(driver.shows("￥2650"))
    }

    @Test
    fun payOnARowScrolledIntoViewOpensThatRowsOrder() {
        AppDriver.server()
        val driver = AppDriver.launch().waitFor(1200).signIn("13900000403")
        // five unpaid orders, a page of them; the oldest, at the list's end, is the 2650 one
        val address = "name=" + URLEncoder.encode("张三", "UTF-8") + "&phone=13800000001&address=" + URLEncoder.encode("长安街1号", "UTF-8")
        // Each order goes through the server's cart and order handlers: add the goods, read the
        // cart id back from the cart listing's JSON, then place an order for that cart with the
        // URL-encoded address.
        listOf("1012", "1010", "1011", "1008", "1006").forEach {
            standIn("ShoppingCart", "12002", "goodsId=$it")
            val cartId = Regex("\"cartId\":\"(\\w+)\"").find(standIn("ShoppingCart", "12001"))!!.groupValues[1]
            standIn("MyOrder", "14001", "cartIds=$cartId&$address")
        }
        driver.openOrderList(1)
        // Three upward swipes scroll the oldest order's row into view; rows shown before may have
        // been reused for it.
        repeat(3) { driver.swipe("up") }

        // the 去支付 beside that order's amount, in a row that may have shown another order before
        val row = views(driver.page()).first { it.isShown && (it as? TextView)?.text == "支付金额：￥2650" }.parent as ViewGroup
        driver.tap(views(row).first { (it as? TextView)?.text == "去支付" })

        assertTrue(driver.activity() is PayOrderActivity)
        assertTrue(driver.allTexts().toString(), driver.shows("￥2650"))
    }
}
