/*
 * Lets dagger-android inject BrandDrawerFragment. The module declares a subcomponent for it and
 * binds that subcomponent's builder into the support-fragment injector map under
 * BrandDrawerFragment.class. The fragment injector then finds it by the fragment's runtime class.
 */
package com.fennefen.base.di.module;

import android.support.v4.app.Fragment;

import com.fennefen.base.ui.branddrawer.BrandDrawerFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = BrandDetailFragmentModule.BrandDetailFragmentSubcomponent.class)
public abstract class BrandDetailFragmentModule {

    private BrandDetailFragmentModule(){}

    @Subcomponent
    public interface BrandDetailFragmentSubcomponent extends AndroidInjector<BrandDrawerFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BrandDrawerFragment>{}
    }

    @Binds
    @IntoMap
    @FragmentKey(BrandDrawerFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindBrandDetailFragment(BrandDetailFragmentSubcomponent.Builder builder);
}
