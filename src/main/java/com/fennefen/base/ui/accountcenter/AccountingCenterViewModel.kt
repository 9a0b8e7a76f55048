/*
 * Holds the checkout state for the screen. setCartGoods fills the grouped maps and the flat
 * cartGoodsList from one list, the price helpers sum over them, and updatePayAmount recomputes
 * payAmount whenever the goods or the coupon change. The screen sets the receiver, the coupon and
 * the notes, and createOrder reads them to call OrderRepository.placeOrder.
 */
package com.fennefen.base.ui.accountcenter

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.Coupon
import com.fennefen.base.model.Order
import com.fennefen.base.repository.OrderRepository
import com.fennefen.basiclib.exception.InteractiveException
import com.fennefen.basiclib.model.Resource
import com.fennefen.core.model.User
import com.fennefen.core.service.Address
import com.fennefen.core.service.SelectedCoupon
import com.fennefen.core.service.Router
import javax.inject.Inject

/**
 * Checkout: the goods to order grouped by seller (adminId), the receiver, the coupon and the
 * amounts; createOrder places the order.
 */
class AccountingCenterViewModel @Inject constructor(private val orderRepository: OrderRepository) : ViewModel() {

    /** The goods of each seller (USER_INFO.id), in the order they were given. */
    val cartGoods: MutableMap<String, List<CartGoods>> = LinkedHashMap()

    /** The seller of each group. */
    val adminUserData: MutableMap<String, User?> = HashMap()

    /** The 留言 written for each seller group. */
    val notes: MutableMap<String, String> = HashMap()

    /**
     * Every goods of the order, ungrouped; the total, the coupon selector and placeOrder all use
     * this list.
     */
    private val cartGoodsList = ArrayList<CartGoods>()

    /** The coupon picked in the selector, sent with the order. */
    private var selectedCoupon: Coupon? = null

    /** Null until an address is picked, so the empty-address view shows first. */
    val receiver = MutableLiveData<Address>().apply { value = null }

    val coupon = MutableLiveData<SelectedCoupon>()

    /** Freight: 全国包邮. */
    val freight = MutableLiveData<Int>().apply { value = 0 }

    /** The amount to pay: goods total less the coupon, plus freight. */
    val payAmount = MutableLiveData<Int>()

    fun setCartGoods(list: List<CartGoods>?) {
        cartGoodsList.clear()
        cartGoods.clear()
        adminUserData.clear()
        list?.let { cartGoodsList.addAll(it) }
        // groupBy keeps the order in which sellers first appear, and the LinkedHashMap keeps it as
        // well. Goods without USER_INFO fall under the key "". first() cannot fail, since groupBy
        // never makes an empty group.
        cartGoodsList.groupBy { it.USER_INFO?.id ?: "" }.forEach { (adminId, goods) ->
            cartGoods[adminId] = goods
            adminUserData[adminId] = goods.first().USER_INFO
        }
        // Recomputed at once so payAmount matches the new goods; a null list clears everything and
        // gives a goods total of 0.
        updatePayAmount()
    }

    fun countGoods(adminId: String): Int =
        cartGoods[adminId]?.sumOf { it.count.toIntOrNull() ?: 0 } ?: 0

    fun calculateGoodsPrice(adminId: String): Int =
        cartGoods[adminId]?.sumOf { goodsPrice(it) } ?: 0

    fun calculateTotalGoodsPrice(): Int = cartGoodsList.sumOf { goodsPrice(it) }

    /**
     * The price is cut to whole units before it is multiplied: price "199.9" and count "2" give
     * 199 * 2 = 398. Text that does not parse counts as 0.
     */
    private fun goodsPrice(goods: CartGoods): Int =
        (goods.price.toDoubleOrNull() ?: 0.0).toInt() * (goods.count.toIntOrNull() ?: 0)

    private fun updatePayAmount() {
        val discount = coupon.value?.discount() ?: 0
        // Example: goods 300, discount 50 and freight 0 give 250. A discount of 500 is clamped to
        // 0 before freight is added, so the goods part never drops below 0.
        payAmount.value = maxOf(0, calculateTotalGoodsPrice() - discount) + (freight.value ?: 0)
    }

    /**
     * Opens the coupon selector with the goods of this order; the verified coupon comes back here.
     */
    fun setupCoupon() {
        // When couponService is null, the ?. skips the call and no selector opens.
        Router.couponService?.startCouponListSelectorActivity(null, cartGoodsList) {
            selectedCoupon = it
            coupon.value = SelectedCoupon(it.id, it.code, it.name, it.price, it.limitPrice)
            updatePayAmount()
        }
    }

    fun createOrder(): LiveData<Resource<List<Order>>> {
        val address = receiver.value
            ?: return MutableLiveData<Resource<List<Order>>>().apply { postValue(Resource.error(InteractiveException("请选择收货地址"))) }
        // The notes come from a HashMap, so their order in the joined text is not tied to the
        // seller order; blank notes are dropped.
        val note = notes.values.filter { it.isNotBlank() }.joinToString("；")
        // listOfNotNull sends an empty coupon list when no coupon was picked.
        return orderRepository.placeOrder(cartGoodsList, address, listOfNotNull(selectedCoupon), note)
    }
}
