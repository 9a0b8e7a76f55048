/*
 * Registers the activities that dagger.android may inject. For each abstract method, Dagger
 * generates a subcomponent and injector factory for the returned activity type. These are
 * installed in the component that includes this module, here UserComponent, alongside
 * AndroidInjectionModule. An activity left out of this list has no injector factory, and
 * AndroidInjection.inject fails for it at runtime.
 */
package com.fennefen.base.di.module

import com.fennefen.base.ui.MainActivity
import com.fennefen.watchstore.SplashActivity2
import com.fennefen.base.ui.accountcenter.AccountingCenterActivity
import com.fennefen.base.ui.accountcenter.PayOrderActivity
import com.fennefen.base.ui.brandlist.BrandListActivity
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListActivity
import com.fennefen.base.ui.goodsinfo.GoodsInfoActivity
import com.fennefen.base.ui.goodslist.GoodsListActivity
import com.fennefen.base.ui.receiveraddresslist.PostReceiverAddressActivity
import com.fennefen.base.ui.receiveraddresslist.ReceiverAddressListActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBuilder {
    /**
     * These generated subcomponents are children of UserComponent, so each activity listed here is
     * injected from the current user's graph and can receive user-scoped objects such as the DAOs.
     */
    @ContributesAndroidInjector
    abstract fun contributesSplashActivity(): SplashActivity2

    @ContributesAndroidInjector
    abstract fun contributesMainActivity(): MainActivity

    @ContributesAndroidInjector
    abstract fun contributesGoodsInfoActivity(): GoodsInfoActivity

    @ContributesAndroidInjector
    abstract fun contributesBrandListActivity(): BrandListActivity

    @ContributesAndroidInjector
    abstract fun contributesReceiverAddressListActivity(): ReceiverAddressListActivity

    @ContributesAndroidInjector
    abstract fun contributesPostReceiverAddressActivity(): PostReceiverAddressActivity

    @ContributesAndroidInjector
    abstract fun contributesCollectGoodsListActivity(): CollectGoodsListActivity

    @ContributesAndroidInjector
    abstract fun contributesAccountingCenterActivity(): AccountingCenterActivity

    @ContributesAndroidInjector
    abstract fun contributesPayOrderActivity(): PayOrderActivity

    /**
     * Declaration order has no effect. Each method just needs a distinct concrete activity type as
     * its return type.
     */
    @ContributesAndroidInjector
    abstract fun contributesGoodsListActivity(): GoodsListActivity

}
