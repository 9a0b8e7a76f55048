/*
 * Shows one type of coupon, loaded through CouponViewModel, either as a plain list or as a picker
 * for the cart goods passed in. createFragment packs the type, a selector flag and the goods into
 * the arguments. onCreateView reads them back, hands the goods to the view model and builds a
 * StandardListComponent whose RecyclerView binds active or overdue coupons. In selector mode,
 * using a coupon verifies it and returns it to the host activity. factory must be injected before
 * onCreateView runs.
 */
package com.fennefen.base.ui.coupon

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennefen.base.model.CartGoods
import com.fennefen.base.model.Coupon
import com.fennefen.basiclib.di.Injectable
import com.fennefen.basiclib.util.ObjectUtils
import com.fennefen.basiclib.util.lifecycle.createResourceBinder
import com.fennefen.basiclib.util.lifecycle.bind
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.recyclerview.adapter.BaseComponentAdapter
import com.fennefen.basicui.ext.ui
import com.fennefen.basicui.ext.createBindingDialog
import com.fennefen.basicui.ext.createSpaceItemDecoration
import com.fennefen.core.service.IMainPageService
import com.fennefen.core.service.Router
import org.jetbrains.anko.dip
import javax.inject.Inject

class CouponListFragment : Fragment(), Injectable {
    override val host: String = "base"

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Read lazily from the arguments on first use. It falls back to 0 when there are no arguments
     * or no key, and 0 selects activeCoupons while any other value selects overdueCoupons.
     */
    val type: Int by lazy {
        arguments?.getInt(EXTRA_COUPON_TYPE, 0) ?: 0
    }

    companion object {
        private const val EXTRA_COUPON_TYPE = "EXTRA_COUPON_TYPE"
        const val EXTRA_IS_SELECTOR = "EXTRA_IS_SELECTOR"
        const val EXTRA_COUPON_RESULT = "EXTRA_COUPON_RESULT"
        const val EXTRA_CART_GOODS = "EXTRA_CART_GOODS"

        fun createFragment(type: Int, list: List<CartGoods>? = null): CouponListFragment {
            val fragment = CouponListFragment()
            val args = Bundle()
            args.putInt(EXTRA_COUPON_TYPE, type)
            // The selector flag is the negation of ObjectUtils.isNullOrEmpty(list), so
            // createFragment(1) gives type 1, no selector mode and a null goods array.
            args.putBoolean(EXTRA_IS_SELECTOR, !ObjectUtils.isNullOrEmpty(list))
            args.putParcelableArray(EXTRA_CART_GOODS, list?.toTypedArray())
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without arguments the fragment behaves as a plain list.
        val isSelector = arguments?.getBoolean(EXTRA_IS_SELECTOR, false) ?: false
        // Scoped to this fragment, so the item actions, the coupon binding and the refresh
        // callbacks below all share one view model instance.
        val viewModel = ViewModelProviders.of(this, factory)[CouponViewModel::class.java]
        // With no cart goods passed, setCartGoodsList gets null and keeps an empty array.
        viewModel.setCartGoodsList(arguments?.getParcelableArray(EXTRA_CART_GOODS)?.filterIsInstance<CartGoods>()?.toTypedArray())

        // Applied to the list's RecyclerView: it adds 5dp spacing, creates one CouponItemComponent
        // per row through the factory, binds the chosen coupon list into the adapter and then
        // installs it.
        val recyclerSetup: RecyclerView.() -> Unit = {
            addItemDecoration(createSpaceItemDecoration(context.dip(5), true))

            val itemFactory: () -> CouponItemComponent = {
                val item = CouponItemComponent(type, isSelector)
                // In selector mode the verified coupon is returned to the caller; otherwise the main page is opened.
                item.onUseCouponAction = if (isSelector) {
                    { coupon: Coupon ->
                        val liveData = viewModel.verifyCoupon(coupon)
                        liveData.createResourceBinder()
                                .withLifecycleOwner(this@CouponListFragment)
                                .withObserveError(false)
                                .bind {
                                    // If the fragment is detached, activity is null and no result
                                    // is set.
                                    activity?.apply {
                                        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_COUPON_RESULT, coupon))
                                        finish()
                                    }
                                }

                        // The same liveData also drives a blocking dialog, and
                        // setCancelable(false) stops the user from dismissing it mid-verification.
                        // bind may return null, hence the safe call.
                        this@CouponListFragment.createBindingDialog()
                                .withObserverSuccess(false)
                                .bind(liveData)?.setCancelable(false)
                    }
                } else {
                    { _: Coupon ->
                        val service = Router.instance.navigation(IMainPageService::class.java)
                        // If Router resolves no IMainPageService, the tap does nothing.
                        service?.openGoodsMainList()
                    }
                }
                item
            }
            val adapter = BaseComponentAdapter(itemFactory)

            val couponsLiveData = if (type == 0) viewModel.activeCoupons else viewModel.overdueCoupons
            couponsLiveData.bind(this@CouponListFragment) {
                // Null emissions are ignored, so the previous rows stay on screen.
                if (it != null) {
                    adapter.replaceData(it)
                }
            }
            setAdapter(adapter)
        }
        return StandardListComponent<Fragment>({
            val loadFirstPage = {
                viewModel.refreshCoupons(true)
            }
            refreshEnable = true
            this.onRefresh = { viewModel.refreshCoupons(true) }
            // Retry reloads the first page; the refresh status is bound once below.
            contentUI?.onInit = { loadFirstPage() }
            // Both statuses mirror the single viewModel.refreshStatus, so one load drives both the
            // first-load state and the pull-to-refresh indicator.
            initStatus.addSource(viewModel.refreshStatus) { initStatus.value = it }
            refreshStatus.addSource(viewModel.refreshStatus) { refreshStatus.value = it }
        }, recyclerSetup).createView(this.ui())
    }
}
