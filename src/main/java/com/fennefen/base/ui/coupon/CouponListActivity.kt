/*
 * Shows the coupon list screen and, in selector mode, returns the coupon the user picks to the
 * caller. startSelector builds the launch intent with the selector flag and the cart goods, and
 * starts it through startActivityForResultByHolderFragment under TAG_COUPON_SELECTOR. Its result
 * lambda reads a parcelable Coupon from the returned intent and passes it to onCouponSelected.
 * onCreate only sets the Anko CouponListUI as content.
 */
package com.fennefen.base.ui.coupon

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.Coupon
import com.fennefen.core.util.startActivityForResultByHolderFragment
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.setContentView

class CouponListActivity : AppCompatActivity() {
    companion object {

        const val EXTRA_IS_SELECTOR = "EXTRA_IS_SELECTOR"
        const val EXTRA_CART_GOODS = "EXTRA_CART_GOODS"
        const val EXTRA_COUPON_RESULT = "EXTRA_COUPON_RESULT"

        private const val TAG_COUPON_SELECTOR = "TAG_COUPON_SELECTOR"

        /**
         * 启动优惠券选择器
         */
        fun startSelector(activity: AppCompatActivity, list: List<CartGoods>, onCouponSelected: (Coupon) -> Unit) {
            activity.startActivityForResultByHolderFragment(TAG_COUPON_SELECTOR, {
                // putParcelableArrayListExtra needs an ArrayList, so a list that already is one is
                // passed as is and any other list is copied.
                val arrayList = list as? ArrayList<CartGoods> ?: ArrayList(list)
                val intent = activity.intentFor<CouponListActivity>()
                intent.putExtra(EXTRA_IS_SELECTOR, true)
                intent.putParcelableArrayListExtra(EXTRA_CART_GOODS, arrayList)
            }, {
                val coupon = it.getParcelableExtra<Coupon>(EXTRA_COUPON_RESULT)
                // A returned intent without the coupon extra never reaches the callback.
                if (coupon != null) {
                    onCouponSelected(coupon)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CouponListUI().setContentView(this)
    }
}
