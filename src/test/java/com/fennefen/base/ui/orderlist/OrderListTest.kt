package com.fennefen.base.ui.orderlist

import com.fennefen.base.ui.accountcenter.PayOrderActivity
import com.fennefen.base.ui.accountcenter.placeOrder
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
}
