/*
 * Tests of the pay screen, each reached through placeOrder with its own phone and the same goods.
 * A pay reply without payment shows the failure and keeps the screen open. A paid reply shows
 * success and closes the screen once confirmed. The countdown text changes over time while the pay
 * button stays enabled.
 */
package com.fennefen.base.ui.accountcenter

import com.tsy.sdk.pay.weixin.WXPay
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PayOrderTest {

    @Test
    fun payAnsweredUnpaidShowsTheFailure() {
        val driver = placeOrder("13900000301", "1012")
        // 2650 is the price of goods 1012, the only goods in the order.
        assertTrue(driver.shows("收银台") && driver.shows("￥2650") && driver.shows("订单号："))

        driver.tap("去支付")

        // the pay service's message for Alipay's network error
        assertTrue(driver.allTexts().toString(), driver.shows("支付失败:网络连接错误"))
        assertFalse(driver.shows("支付成功"))
        assertTrue(driver.activity() is PayOrderActivity)
    }

    @Test
    fun payAnsweredPaidShowsSuccessAndCloses() {
        val driver = placeOrder("13900000302", "1012").tap("微信")
        // The flag makes the pay SDK answer paid. The finally resets it even if the tap throws, so
        // later tests still get the unpaid reply.
        WXPay.answerPaidForTest = true
        try {
            driver.tap("去支付")
        } finally {
            WXPay.answerPaidForTest = false
        }
        assertTrue(driver.shows("支付成功"))

        driver.tap("确定")

        // Confirming the success dialog finishes the pay screen.
        assertFalse(driver.activity() is PayOrderActivity)
    }

    @Test
    fun countdownCountsDownTheTimeToPay() {
        val driver = placeOrder("13900000303", "1012").waitFor(1500)
        val first = driver.allTexts().first { it.startsWith("剩下") }
        // The minutes may read 29 or 30 depending on when the count started, so both are accepted.
        assertTrue(first, Regex("剩下(29|30)分\\d+秒付完订单全款").matches(first))

        driver.waitFor(2500)

        // 2.5 seconds later the text has changed, so the countdown ticks while the screen is open.
        assertNotEquals(first, driver.allTexts().first { it.startsWith("剩下") })
        assertTrue(driver.find("去支付")!!.isEnabled)
    }
}
