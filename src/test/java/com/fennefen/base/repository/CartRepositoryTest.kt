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
    fun aNewUsersCartIsEmpty() {
        assertEquals(ResourceStatus.STATUS_EMPTY, BaseGraph.await(repository.loadShoppingCartList(false)).status)
    }

    @Test
    fun addChangeCountAndDelete() {
        assertEquals(true, BaseGraph.await(repository.insertToShoppingCart(GoodsInfo(productId = "1010"))).data)
        val cart = BaseGraph.await(repository.loadShoppingCartList(false)).data!!
        assertEquals(listOf("1010" to "1"), cart.map { it.id to it.count })

        assertEquals(3, BaseGraph.await(repository.changeCartGoodsCount(cart[0], 3)).data)
        assertEquals("3", BaseGraph.await(repository.loadShoppingCartList(true)).data!![0].count)

        assertEquals(true, BaseGraph.await(repository.deleteCartGoods(cart)).data)
        assertEquals(ResourceStatus.STATUS_EMPTY, BaseGraph.await(repository.loadShoppingCartList(true)).status)
    }

    @Test
    fun aRefusedCountGivesTheServersMessage() {
        BaseGraph.await(repository.insertToShoppingCart(GoodsInfo(productId = "1010")))
        val cart = BaseGraph.await(repository.loadShoppingCartList(true)).data!!
        val changed = BaseGraph.await(repository.changeCartGoodsCount(cart[0], 0))
        assertEquals(ResourceStatus.STATUS_ERROR, changed.status)
        assertEquals("数量不能小于1", changed.error!!.message)
    }

    @Test
    fun directBuySendsTheCount() {
        val bought = BaseGraph.await(repository.directBuy(GoodsInfo(productId = "1007"), 2))
        assertEquals(ResourceStatus.STATUS_SUCCESS, bought.status)
        assertEquals("1007", bought.data!!.id)
        assertEquals("2", BaseGraph.await(repository.loadShoppingCartList(true)).data!!.single().count)
    }

    @Test
    fun directBuyOfGoodsOutOfStockFails() {
        val bought = BaseGraph.await(repository.directBuy(GoodsInfo(productId = "1003"), 1))
        assertEquals(ResourceStatus.STATUS_ERROR, bought.status)
        assertEquals("此商品无货", bought.error!!.message)
    }

    @Test
    fun collectedGoodsAreListedWithTheirPageInfo() {
        assertEquals(true, BaseGraph.await(repository.collectGoods(listOf("1004", "1006"))).data)
        val collected = BaseGraph.await(repository.loadCollectGoodsList(1, false))
        assertEquals(ResourceStatus.STATUS_SUCCESS, collected.status)
        assertEquals(listOf("1004", "1006"), collected.data!!.second.map { it.ID })
        assertEquals("1", collected.data!!.first.next)
    }
}
