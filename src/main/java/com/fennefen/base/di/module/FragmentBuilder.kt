/*
 * Dagger module that lets listed classes receive their @Inject fields. For each abstract method,
 * dagger.android generates a subcomponent and an AndroidInjector factory keyed by the returned
 * class. Each of those classes must still request injection from its own lifecycle; the methods
 * are never called directly. Supporting another class means adding one annotated abstract method
 * here, in a module included by the component that holds the injector map.
 */
package com.fennefen.base.di.module

import com.fennefen.base.ui.coupon.CouponListFragment
import com.fennefen.base.ui.goodscart.GoodsCartFragment
import com.fennefen.base.ui.branddrawer.BrandListFragment
import com.fennefen.base.ui.branddrawer.BrandDrawerFragment
import com.fennefen.base.ui.goodsmainlist.GoodMainListFragment
import com.fennefen.base.ui.homepage.HomeFragment
import com.fennefen.base.ui.orderlist.OrderListFragment
import com.fennefen.base.ui.receiveraddresslist.IReceiverAddressServiceImpl
import com.fennefen.base.ui.watchselector.WatchSelectorFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentBuilder {
    /**
     * handle ui
     */
    @ContributesAndroidInjector
    abstract fun contributeHomeFragment():HomeFragment

    @ContributesAndroidInjector
    abstract fun contributeWatchSelectorFragment():WatchSelectorFragment

    @ContributesAndroidInjector
    abstract fun contributeGoodsCartFragment():GoodsCartFragment

    @ContributesAndroidInjector
    abstract fun contributeGoodMainListFragment():GoodMainListFragment

    @ContributesAndroidInjector
    abstract fun contributeBrandListFragment():BrandListFragment

    @ContributesAndroidInjector
    abstract fun contributeBrandDrawerFragment():BrandDrawerFragment

    /**
     * A class contributed here must be one of the Android types dagger.android can inject, the
     * same as the fragments above.
     */
    @ContributesAndroidInjector
    abstract fun contributeIReceiverAddressServiceImpl():IReceiverAddressServiceImpl

    @ContributesAndroidInjector
    abstract fun contributeOrderListFragment():OrderListFragment

    @ContributesAndroidInjector
    abstract fun contributeCouponListFragment():CouponListFragment
}
