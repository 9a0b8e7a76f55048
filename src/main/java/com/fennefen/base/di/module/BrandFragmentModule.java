/*
 * Wires BrandListFragment into dagger-android injection. It declares a subcomponent for the
 * fragment and binds that subcomponent's builder into the support-library fragment injector map
 * under BrandListFragment.class.
 */
package com.fennefen.base.di.module;

import android.support.v4.app.Fragment;

import com.fennefen.base.ui.branddrawer.BrandListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = BrandFragmentModule.BrandFragmentSubcomponent.class)
public abstract class BrandFragmentModule {

    private BrandFragmentModule(){}

    @Subcomponent
    public interface BrandFragmentSubcomponent extends AndroidInjector<BrandListFragment>{
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BrandListFragment>{}
    }

    @Binds
    @IntoMap
    @FragmentKey(BrandListFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindBrandFragment(BrandFragmentSubcomponent.Builder builder);
}
