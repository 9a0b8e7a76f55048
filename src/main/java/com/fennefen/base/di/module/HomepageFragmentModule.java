/*
 * Registers HomeFragment with dagger-android. A subcomponent is declared for the fragment, and its
 * builder is bound into the support-fragment injector map under HomeFragment.class.
 */
package com.fennefen.base.di.module;

import android.support.v4.app.Fragment;

import com.fennefen.base.ui.homepage.HomeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = HomepageFragmentModule.HomepageFragmentSubcomponent.class)
public abstract class HomepageFragmentModule {
    private HomepageFragmentModule() {
    }

    @Subcomponent
    public interface HomepageFragmentSubcomponent extends AndroidInjector<HomeFragment>{

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HomeFragment> {}

    }
    /**
     * The abstract method has no body because Dagger binds the builder argument directly as the
     * map value.
     */
    @Binds
    @IntoMap
    @FragmentKey(HomeFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindHomepageFragment(HomepageFragmentSubcomponent.Builder builder);
}
