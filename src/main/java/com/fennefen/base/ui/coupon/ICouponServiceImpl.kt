/*
 * Opens the coupon list and coupon selector screens through an ActionQueue. Each public method
 * wraps a launcher callback as the action, adds a LoginValid step, then calls next(). The
 * launcher's call() later resolves a context and starts CouponListActivity. The selector path
 * passes cart goods in, and the chosen coupon back out, through a JSON round trip with Gson.
 */
package com.fennefen.base.ui.coupon

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberel.libaction.chain.ActionCallback
import com.jalberel.libaction.chain.ActionQueue
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.Coupon
import com.fennefen.basiclib.util.json.toJsonString
import com.fennefen.core.service.ICouponService
import com.fennefen.core.service.factory.LoginValid
import com.fennefen.core.util.getCurrentActivity
import org.jetbrains.anko.startActivity

@Route(path = "/base/service/coupon")
class ICouponServiceImpl : ICouponService {
    override fun init(context: Context?) {
        super.init(context)
    }

    override fun startCouponListActivity(context: Context?) {
        ActionQueue.getInstance().withAction(CouponListLauncher(context))
            .addStep(LoginValid())
            .next()
    }

    override fun startCouponListSelectorActivity(
        context: Context?,
        list: List<com.fennefen.base.model.CartGoods>,
        onCouponSelected: (com.fennefen.base.model.Coupon) -> Unit
    ) {
        ActionQueue.getInstance().withAction(
            CouponSelectorLauncher(context, list, onCouponSelected)
        ).addStep(LoginValid())
            .next()
    }

    /**
     * Uses the given context, or getCurrentActivity() when it is null. If both are null, nothing
     * is started.
     */
    private class CouponListLauncher(private val context: Context?) : ActionCallback {
        override fun call() {
            (context ?: getCurrentActivity())?.startActivity<CouponListActivity>()
        }
    }

    /**
     * The anonymous subclass keeps the ArrayList<CartGoods> generic type, so Gson builds CartGoods
     * elements rather than untyped maps.
     */
    private class CartGoodsListType : TypeToken<ArrayList<CartGoods>>()

    private class CouponSelectorLauncher(
        private val context: Context?,
        private val list: List<com.fennefen.base.model.CartGoods>,
        private val onCouponSelected: (com.fennefen.base.model.Coupon) -> Unit
    ) : ActionCallback {

        /**
         * Only an AppCompatActivity context is used directly. Any other context, or null, falls
         * back to getCurrentActivity().
         */
        override fun call() {
            ((context as? AppCompatActivity) ?: getCurrentActivity())?.apply {
                // Service and model types are converted into each other through JSON
                val listJson = list.toJsonString()
                val listType = CartGoodsListType().type
                val listData = Gson().fromJson<ArrayList<CartGoods>>(listJson, listType)
                // The selected coupon is serialized and parsed into a model Coupon before it
                // reaches the caller's callback.
                CouponListActivity.startSelector(this, listData) {
                    val couponJson = it.toJsonString()
                    val couponData = Gson().fromJson(couponJson, com.fennefen.base.model.Coupon::class.java)
                    onCouponSelected(couponData)
                }
            }
        }
    }

}
