/*
 * Each @Binds @IntoMap method adds one entry to the class-keyed map that ViewModelFactory
 * receives, and the value is a Provider, so a view model and its @Inject constructor dependencies
 * are built only when a screen asks for it. A view model without an entry here makes the factory
 * throw at run time.
 */
package com.fennefen.base.di.module

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.fennefen.base.ui.accountcenter.AccountingCenterViewModel
import com.fennefen.base.ui.accountcenter.PayOrderViewModel
import com.fennefen.base.ui.brandlist.BrandListViewModel
import com.fennefen.base.ui.collectgoodslist.CollectGoodsListViewModel
import com.fennefen.base.ui.coupon.CouponViewModel
import com.fennefen.base.ui.goodscart.GoodsCartViewModel
import com.fennefen.base.ui.goodsinfo.GoodsInfoViewModel
import com.fennefen.base.ui.goodsmainlist.GoodMainListViewModel
import com.fennefen.base.ui.homepage.HomePageViewModel
import com.fennefen.base.ui.orderlist.OrderListViewModel
import com.fennefen.base.ui.receiveraddresslist.ReceiverAddressViewModel
import com.fennefen.base.ui.watchselector.WatchSelectorViewModel
import com.fennefen.basiclib.di.key.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * The base module's view models by class, and the factory that makes them.
 */
@Module
abstract class ViewModelModule {
    /**
     * The key must be the same class as the parameter, since the factory casts whatever the
     * provider returns to the requested type.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HomePageViewModel::class)
    abstract fun bindHomePageViewModel(viewModel: HomePageViewModel): ViewModel

    /**
     * Each key may appear only once in this map; Dagger rejects a duplicate key when it builds the
     * graph.
     */
    @Binds
    @IntoMap
    @ViewModelKey(WatchSelectorViewModel::class)
    abstract fun bindWatchSelectorViewModel(viewModel: WatchSelectorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GoodsInfoViewModel::class)
    abstract fun bindGoodsInfoViewModel(viewModel: GoodsInfoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GoodsCartViewModel::class)
    abstract fun bindGoodsCartViewModel(viewModel: GoodsCartViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GoodMainListViewModel::class)
    abstract fun bindGoodMainListViewModel(viewModel: GoodMainListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BrandListViewModel::class)
    abstract fun bindBrandListViewModel(viewModel: BrandListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ReceiverAddressViewModel::class)
    abstract fun bindReceiverAddressViewModel(viewModel: ReceiverAddressViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CollectGoodsListViewModel::class)
    abstract fun bindCollectGoodsListViewModel(viewModel: CollectGoodsListViewModel): ViewModel

    /**
     * AccountingCenterViewModel and PayOrderViewModel are separate entries, so each is built and
     * kept apart even on the same screen.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AccountingCenterViewModel::class)
    abstract fun bindAccountingCenterViewModel(viewModel: AccountingCenterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PayOrderViewModel::class)
    abstract fun bindPayOrderViewModel(viewModel: PayOrderViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(OrderListViewModel::class)
    abstract fun bindOrderListViewModel(viewModel: OrderListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CouponViewModel::class)
    abstract fun bindCouponViewModel(viewModel: CouponViewModel): ViewModel

    /**
     * Screens inject the ViewModelProvider.Factory interface and receive ViewModelFactory with
     * this map.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
