/*
 * Makes OrderListFragment injectable through dagger-android. A subcomponent is declared for it,
 * and its builder is bound into the support-fragment injector map under OrderListFragment.class.
 */
package com.fennefen.base.di.module;

import android.support.v4.app.Fragment;

import com.fennefen.base.ui.orderlist.OrderListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = OrderListFragmentModule.OrderListFragmentSubcomponent.class)
public abstract class OrderListFragmentModule {

    private OrderListFragmentModule(){}

    /**
     * Dagger generates this subcomponent, and with no modules listed it resolves every dependency
     * from the parent graph.
     */
    @Subcomponent
    public interface OrderListFragmentSubcomponent extends AndroidInjector<OrderListFragment>{
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OrderListFragment>{}
    }

    @Binds
    @IntoMap
    @FragmentKey(OrderListFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindOrderListFragment(OrderListFragmentSubcomponent.Builder builder);
}
