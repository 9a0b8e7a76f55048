package com.fennefen.base.repository

import com.fennefen.base.model.GoodsInfo
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.watchstore.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CouponsRepositoryTest {

    private lateinit var coupons: CouponsRepository

    @Before
    fun setUp() {
        AppDriver.server()
        BaseGraph.signIn(BaseGraph.newPhone())
        coupons = BaseGraph.get()
    }

    @Test
    fun aNewUserHasTheSeedCoupons() {
        val list = BaseGraph.await(coupons.loadCoupons())
        assertEquals(ResourceStatus.STATUS_SUCCESS, list.status)
        assertEquals(listOf("NEW100", "BIG2000", "OLD50"), list.data!!.map { it.code })
    }

    @Test
    fun aCouponTheCartReachesIsVerified() {
        BaseGraph.await(BaseGraph.get<UserGoodsRepository>().insertToShoppingCart(GoodsInfo(productId = "1010")))
        val newcomer = BaseGraph.await(coupons.loadCoupons()).data!!.first { it.code == "NEW100" }
        val verified = BaseGraph.await(coupons.verifyCoupon(newcomer))
        assertEquals(ResourceStatus.STATUS_SUCCESS, verified.status)
        assertEquals("Q1", verified.data!!.id)
    }

    @Test
    fun anExpiredCouponIsRefused() {
        val expired = BaseGraph.await(coupons.loadCoupons()).data!!.first { it.code == "OLD50" }
        val verified = BaseGraph.await(coupons.verifyCoupon(expired))
        assertEquals(ResourceStatus.STATUS_ERROR, verified.status)
        assertEquals("优惠券已过期", verified.error!!.message)
    }
}
