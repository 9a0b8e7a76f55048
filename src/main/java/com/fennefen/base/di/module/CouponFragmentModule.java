/*
 * Makes CouponListFragment injectable through dagger-android. A subcomponent is declared for the
 * fragment, and its builder is bound into the support-fragment injector map under
 * CouponListFragment.class.
 */
package com.fennefen.base.di.module;

import android.support.v4.app.Fragment;

import com.fennefen.base.ui.coupon.CouponListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents  = CouponFragmentModule.CouponFragmentSubcomponent.class)
public abstract class CouponFragmentModule {
    private CouponFragmentModule(){}

    @Subcomponent
    public interface CouponFragmentSubcomponent extends AndroidInjector<CouponListFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CouponListFragment> {}
    }

    /**
     * The key must be unique across the graph's fragment map, or building the graph fails.
     */
    @Binds
    @IntoMap
    @FragmentKey(CouponListFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment>
    bindCouponFragment(CouponFragmentSubcomponent.Builder builder);

}
