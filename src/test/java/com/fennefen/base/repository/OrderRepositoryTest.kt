/*
 * Tests OrderRepository from the real graph against the local server, with each test running as a
 * fresh user whose id is kept for direct API calls. cartWith fills the cart through the repository
 * and returns only the requested product's entry, which placeOrder takes. The list test also
 * places an order straight through the API services to see what the repository keeps.
 */
package com.fennefen.base.repository

import com.fennefen.base.api.GoodsApiService
import com.fennefen.base.api.OrderApiService
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.GoodsInfo
import com.fennefen.base.model.Order
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.core.service.Address
import com.fennefen.watchstore.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OrderRepositoryTest {

    private lateinit var orders: OrderRepository
    private lateinit var userId: String
    private val address = Address(contact = "张三", phone = "13800000000", address = "北京市 北京市 朝阳区 建国路1号")

    @Before
    fun setUp() {
        AppDriver.server()
        userId = BaseGraph.signIn(BaseGraph.newPhone())
        orders = BaseGraph.get()
    }

    private fun cartWith(goodsId: String): List<CartGoods> {
        val cart = BaseGraph.get<UserGoodsRepository>()
        BaseGraph.await(cart.insertToShoppingCart(GoodsInfo(productId = goodsId)))
        // Reloads with true and keeps only entries of goodsId, so the order holds just that
        // product.
        return BaseGraph.await(cart.loadShoppingCartList(true)).data!!.filter { it.id == goodsId }
    }

    @Test
    fun theListIsFetchedAgainOnlyWhenAskedWithinTenMinutes() {
        BaseGraph.await(orders.placeOrder(cartWith("1012"), address, emptyList()))
        assertEquals(1, BaseGraph.await(orders.loadOrderList(1, false, Order.OrderStatus.ALL)).data!!.second.size)

        // an order placed elsewhere (straight to the server)
        val cartId = BaseGraph.get<GoodsApiService>().addShoppingCart(userId, "1010").blockingFirst()
            .getAsJsonObject("USER_INFO_RSP").getAsJsonArray("USER_CART")[0].asJsonObject["cartId"].asString
        BaseGraph.get<OrderApiService>().postOrder(userId, listOf(cartId), emptyList(), "李四", "13900000000", "上海", null).blockingFirst()

        // Within ten minutes, a plain load still returns the one order kept from before; passing
        // true fetches again and finds both.
        assertEquals(1, BaseGraph.await(orders.loadOrderList(1, false, Order.OrderStatus.ALL)).data!!.second.size)
        assertEquals(2, BaseGraph.await(orders.loadOrderList(1, true, Order.OrderStatus.ALL)).data!!.second.size)
    }

    @Test
    fun anOrderWithoutAddressIsRefused() {
        // Address() holds only defaults, and placing an order with it must end in STATUS_ERROR
        // instead of an order.
        val placed = BaseGraph.await(orders.placeOrder(cartWith("1010"), Address(), emptyList()))
        assertEquals(ResourceStatus.STATUS_ERROR, placed.status)
        assertEquals("请选择收货地址", placed.error!!.message)
    }
}
