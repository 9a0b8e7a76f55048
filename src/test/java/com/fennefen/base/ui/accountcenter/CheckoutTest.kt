/*
 * Robolectric tests of the checkout screen. A full order with an address and a seller note ends on
 * the pay screen with that order. A confirm without an address is refused and creates no order. A
 * coupon picked from the coupon list lowers the paid total. Each test signs in with its own phone,
 * so one test's cart and orders don't reach another.
 */
package com.fennefen.base.ui.accountcenter

import android.view.ViewGroup
import android.widget.EditText
import com.fennefen.base.model.Order
import com.fennefen.base.ui.orderlist.openOrderList
import com.fennefen.base.ui.orderlist.pageTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CheckoutTest {

    @Test
    fun placedOrderOpensPayWithTheOrder() {
        // The two goods come from two sellers, so the checkout shows one section per seller and
        // the sum of both goods.
        val (driver, goods) = signedInWithCart("13900000201", "1008", "1004")
        driver.openCheckout(goods)
        assertTrue(driver.shows("填写订单"))
        assertTrue(driver.shows("北京旗舰店") && driver.shows("上海名表行"))
        assertTrue(driver.shows("实付: ￥47800"))

        driver.pickNewAddress("张三", "13800000001", "长安街1号")
        assertTrue(driver.activity() is AccountingCenterActivity)
        assertTrue(driver.shows("张三 13800000001"))
        assertTrue(driver.shows("长安街1号"))
        // the 留言 of the first seller
        ((driver.find("留言")!!.parent as ViewGroup).getChildAt(1) as EditText).requestFocus()
        driver.type("请尽快发货")
        driver.tap("确认订单")

        assertTrue(driver.activity() is PayOrderActivity)
        assertTrue(driver.shows("￥47800"))
        // The pay screen receives the created order in its intent, carrying the typed note and the
        // picked receiver.
        val order = driver.activity()!!.intent.getParcelableArrayListExtra<Order>(PayOrderActivity.EXTRA_ORDER)!!.single()
        assertEquals("请尽快发货", order.notes)
        assertEquals("张三", order.contact)
    }

    @Test
    fun withoutAddressItSaysSoAndPlacesNothing() {
        val (driver, goods) = signedInWithCart("13900000202", "1008")
        driver.openCheckout(goods)

        driver.tap("确认订单")

        assertTrue(driver.shows("请选择收货地址"))
        assertTrue(driver.activity() is AccountingCenterActivity)
        // Back out of the checkout, the order list's first tab shows the empty text, so confirming
        // created no order.
        driver.back().openOrderList(0)
        assertTrue(driver.pageTexts().toString(), driver.pageTexts().contains("空空如也"))
    }

    @Test
    fun verifiedCouponTakesItsDiscount() {
        val (driver, goods) = signedInWithCart("13900000203", "1008")
        driver.openCheckout(goods)

        driver.tap("优惠券")
        assertTrue(driver.activity() is com.fennefen.base.ui.coupon.CouponListActivity)
        // This coupon is refused because the goods amount is below its floor, and the list stays
        // open. The next tap takes a coupon whose floor is met.
        driver.tap("满30000减2000")
        assertTrue(driver.shows("商品金额不满足优惠券使用条件"))
        driver.tap("新人满1000减100")

        assertTrue(driver.activity() is AccountingCenterActivity)
        assertTrue(driver.shows("-100"))
        // The paid total is 100 below the goods' amount because of the coupon.
        assertTrue(driver.shows("实付: ￥9700"))
    }
}
