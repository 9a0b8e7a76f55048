package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import com.fennefen.base.component.BaseComponentInitializer
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.GoodsInfo
import com.fennefen.base.repository.UserGoodsRepository
import com.fennefen.base.ui.receiveraddresslist.addAddress
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.core.service.Router
import com.fennefen.watchstore.AppDriver
import javax.inject.Provider

/** The signed-in user's cart repository, from the base module's user graph. */
private fun cartRepository(): UserGoodsRepository {
    val user = (Router.getComponentInitializer("base") as BaseComponentInitializer).userComponent!!
    val field = user.javaClass.getDeclaredField("goodsInfoRepository").apply { isAccessible = true }
    return (field.get(user) as Provider<*>).get() as UserGoodsRepository
}

/** Runs the app until the resource completes. */
private fun <T> AppDriver.await(data: LiveData<Resource<T>>): Resource<T> {
    val observer = Observer<Resource<T>> { }
    data.observeForever(observer)
    val end = System.currentTimeMillis() + 10000
    while (data.value?.status.let { it == null || it == ResourceStatus.STATUS_LOADING } && System.currentTimeMillis() < end) settle()
    data.removeObserver(observer)
    return data.value ?: throw AssertionError("no answer")
}

/** Starts the app, signs in and puts these goods in the cart through the app's cart repository. */
fun signedInWithCart(phone: String, vararg goodsIds: String): Pair<AppDriver, List<CartGoods>> {
    AppDriver.server()
    val driver = AppDriver.launch().waitFor(1200).signIn(phone)
    val repository = cartRepository()
    goodsIds.forEach { driver.await(repository.insertToShoppingCart(GoodsInfo(productId = it))) }
    val cart = driver.await(repository.loadShoppingCartList(true)).data!!
    return driver to cart.filter { it.id in goodsIds }
}

/** Opens the checkout for these goods as the cart's 去结算 does. */
fun AppDriver.openCheckout(goods: List<CartGoods>): AppDriver {
    AccountingCenterActivity.startCreateOrder(activity()!!, goods)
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
