/*
 * Tests UserGoodsRepository from the real graph against the local server, with each test running
 * as a fresh user. signIn runs before BaseGraph.get so the repository comes from that user's
 * graph. A direct buy of product 1003 must end in STATUS_ERROR with the server's message.
 */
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
class CartRepositoryTest {

    private lateinit var repository: UserGoodsRepository

    @Before
    fun setUp() {
        AppDriver.server()
        BaseGraph.signIn(BaseGraph.newPhone())
        repository = BaseGraph.get()
    }

    @Test
    fun directBuyOfGoodsOutOfStockFails() {
        val bought = BaseGraph.await(repository.directBuy(GoodsInfo(productId = "1003"), 1))
        assertEquals(ResourceStatus.STATUS_ERROR, bought.status)
        assertEquals("此商品无货", bought.error!!.message)
    }
}
