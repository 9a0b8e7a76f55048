/*
 * Shared steps for the checkout and pay tests. signedInWithCart starts the server and the app,
 * signs in, and fills the cart through the repository. openCheckout starts the checkout from the
 * running activity, and pickNewAddress adds a receiver and selects it. placeOrder chains all three
 * and confirms the order. Every step returns the same driver so calls can be chained, and the cart
 * goods returned by the first step are what the checkout is opened with.
 */
package com.fennefen.base.ui.accountcenter

import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.GoodsInfo
import com.fennefen.base.repository.BaseGraph
import com.fennefen.base.repository.UserGoodsRepository
import com.fennefen.base.ui.receiveraddresslist.addAddress
import com.fennefen.watchstore.AppDriver

/** Starts the app, signs in and puts these goods in the cart through the app's cart repository. */
fun signedInWithCart(phone: String, vararg goodsIds: String): Pair<AppDriver, List<CartGoods>> {
    AppDriver.server()
    val driver = AppDriver.launch().waitFor(1200).signIn(phone)
    val repository = BaseGraph.get<UserGoodsRepository>()
    // Each insert is awaited, so every goods is stored before the cart is loaded below.
    goodsIds.forEach { BaseGraph.await(repository.insertToShoppingCart(GoodsInfo(productId = it))) }
    // The phone's cart may already hold other goods, so only the ids asked for are returned. The
    // non-null assertion fails the test if the load brings no data.
    val cart = BaseGraph.await(repository.loadShoppingCartList(true)).data!!
    return driver to cart.filter { it.id in goodsIds }
}

/** Opens the checkout for these goods as the cart's 去结算 does. */
fun AppDriver.openCheckout(goods: List<CartGoods>): AppDriver {
    AccountingCenterActivity.startCreateOrder(activity()!!, goods)
    // settle lets the started checkout come up before the caller's next step.
    return settle()
}

/** On the checkout: adds a receiver through the address screens and picks it. */
fun AppDriver.pickNewAddress(name: String, phone: String, detail: String): AppDriver {
    tap("添加地址+")
    addAddress(name, phone, detail)
    return tap(name)
}

/** Places an order for one goods and ends on its pay screen. */
fun placeOrder(phone: String, goodsId: String): AppDriver {
    val (driver, goods) = signedInWithCart(phone, goodsId)
    return driver.openCheckout(goods).pickNewAddress("张三", "13800000001", "长安街1号").tap("确认订单")
}
