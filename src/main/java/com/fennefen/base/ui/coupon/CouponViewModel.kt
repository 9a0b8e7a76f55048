/*
 * Holds the coupon screen's state. Creating it starts a coupon load from the repository. Each
 * loaded list is split into active and overdue coupons by end date. verifyCoupon checks the cart
 * total against a coupon's threshold before handing the coupon to the repository. The total comes
 * from cartGoods, so setCartGoodsList must run before verifyCoupon; with no goods set the total is
 * 0. Public LiveData fields are typed read-only but backed by MutableLiveData, which the class
 * casts back to write.
 */
package com.fennefen.base.ui.coupon

import android.annotation.SuppressLint
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.blankj.utilcode.util.TimeUtils
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.Coupon
import com.fennefen.base.repository.CouponsRepository
import com.fennefen.basiclib.exception.InteractiveException
import com.fennefen.basiclib.model.Resource
import com.fennefen.basiclib.util.lifecycle.createErrorLiveData
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basiclib.util.lifecycle.map
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CouponViewModel @Inject constructor(private val couponsRepository: CouponsRepository) : ViewModel() {
    /** 刷新状态数据 */
    val refreshStatus: LiveData<Resource<*>> = MutableLiveData<Resource<*>>()

    val activeCoupons: LiveData<List<Coupon>> = MutableLiveData<List<Coupon>>()
    val overdueCoupons: LiveData<List<Coupon>> = MutableLiveData<List<Coupon>>()

    /** 购物车商品列表 */
    val cartGoods: LiveData<Array<CartGoods>> = MutableLiveData<Array<CartGoods>>()

    init {
        refreshCoupons()
    }

    /**
     * @param cartGoodArray 购物车商品
     */
    fun setCartGoodsList(cartGoodArray: Array<CartGoods>?) {
        (cartGoods as? MutableLiveData<Array<CartGoods>>)?.value = cartGoodArray ?: emptyArray()
    }

    /**
     * 刷新优惠券列表
     */
    @SuppressLint("SimpleDateFormat")
    fun refreshCoupons(force: Boolean = false) {
        // A null resource is replaced by an empty one, so the status data always gets the empty
        // message.
        couponsRepository.loadCoupons(force).map { it?.emptyMsg("空空如也") ?: Resource.empty<List<Coupon>>("空空如也") }.createResourceBinder()
            .withBindJustOnce(true).withObserveError(false)
            .withStatusData(refreshStatus)
            .bind {
                // The pattern has no time part, so parsing ineffectiveDate yields the first
                // instant of that day.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                // 有效期截止零点：+1 天
                (activeCoupons as? MutableLiveData<List<Coupon>>)?.value = it?.filter {
                    // Adding one day keeps a coupon ending on day D active until the end of D,
                    // e.g. parsed start of D plus 86400000 ms.
                    System.currentTimeMillis() < TimeUtils.string2Millis(it.ineffectiveDate, dateFormat) + TimeUnit.DAYS.toMillis(1)
                }
                (overdueCoupons as? MutableLiveData<List<Coupon>>)?.value = it?.filter {
                    // This is the exact negation of the active test, so each coupon lands in
                    // exactly one of the two lists.
                    System.currentTimeMillis() >= TimeUtils.string2Millis(it.ineffectiveDate, dateFormat) + TimeUnit.DAYS.toMillis(1)
                }

            }
    }

    /**
     * 验证优惠券使用资格
     */
    fun verifyCoupon(coupon: Coupon): LiveData<Resource<Coupon>> {
        val totalPrice = getTotalPrice()
        // A missing or non-integer limitPrice counts as no threshold.
        val limitPrice = coupon.limitPrice?.toIntOrNull() ?: 0
        // Example: cart total 80 with limitPrice "100" returns an error LiveData and never calls
        // the repository.
        if (totalPrice < limitPrice) {
            // 商品金额不满足优惠券使用条件
            return Resource.errorLiveData(InteractiveException("商品金额不满足优惠券使用条件"))
        }
        return couponsRepository.verifyCoupon(coupon)
    }

    /**
     * Sums price times count over cartGoods. Values that don't parse as Int, such as "9.90",
     * contribute 0.
     */
    private fun getTotalPrice(): Int {
        var sumPrice = 0
        cartGoods.value?.let {
            it.forEach {
                // Example: count "2" and price "30" add 60 to the sum.
                val count = it.count.toIntOrNull() ?: 0
                val price = it.price.toIntOrNull() ?: 0
                sumPrice += price * count
            }
        }
        return sumPrice
    }
}
