/*
 * Signs in, opens the coupon list through the router's coupon service, and checks its two tabs.
 * The first tab shows usable coupons with their use button and hides the overdue one. The overdue
 * tab shows only the overdue coupon with its validity period and no use button.
 */
package com.fennefen.base.ui.coupon

import com.fennefen.core.service.Router
import com.fennefen.watchstore.AppDriver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CouponListTest {

    @Test
    fun tabsShowActiveAndOverdueCoupons() {
        AppDriver.server()
        val driver = AppDriver.launch().waitFor(1200).signIn("13900000501")
        Router.couponService!!.startCouponListActivity(driver.activity())
        // The activity is started from the running screen, so settle is needed before checking
        // which activity is on top.
        driver.settle()
        assertTrue(driver.activity() is CouponListActivity)

        assertTrue(driver.shows("新人满1000减100") && driver.shows("满30000减2000"))
        assertTrue(driver.shows("立即使用"))
        assertFalse(driver.shows("满500减50（已过期）"))

        driver.tap("已过期")

        assertTrue(driver.shows("满500减50（已过期）"))
        assertTrue(driver.shows("使用期限：2018-01-01 - 2018-06-30"))
        assertFalse(driver.shows("新人满1000减100"))
        assertFalse(driver.shows("立即使用"))
    }
}
