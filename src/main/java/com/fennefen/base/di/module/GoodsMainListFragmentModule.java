/*
 * Makes GoodMainListFragment injectable via dagger-android. A subcomponent is declared for it, and
 * its builder goes into the support-fragment injector map under GoodMainListFragment.class.
 */
package com.fennefen.base.di.module;

import android.support.v4.app.Fragment;

import com.fennefen.base.ui.goodsmainlist.GoodMainListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = GoodsMainListFragmentModule.GoodsMainListFragmentSubcomponent.class)
public abstract  class GoodsMainListFragmentModule {
    private GoodsMainListFragmentModule(){}

    @Subcomponent
    public interface GoodsMainListFragmentSubcomponent extends AndroidInjector<GoodMainListFragment>{
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GoodMainListFragment>{}
    }

    /**
     * The support FragmentKey places this entry in the support-library fragment map, which is
     * separate from the map for framework fragments.
     */
    @Binds
    @IntoMap
    @FragmentKey(GoodMainListFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindGoodsMainListFragment(GoodsMainListFragmentSubcomponent.Builder builder);
}
