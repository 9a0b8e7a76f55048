/*
 * Makes WatchSelectorFragment injectable via dagger-android. A subcomponent is declared for the
 * fragment, and its builder is bound into the support-fragment injector map under
 * WatchSelectorFragment.class.
 */
package com.fennefen.base.di.module;

import android.support.v4.app.Fragment;

import com.fennefen.base.ui.watchselector.WatchSelectorFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WatchSelectorFragmentModule.WatchSelectorFragmentSubcomponent.class)
public abstract class WatchSelectorFragmentModule {

    private WatchSelectorFragmentModule(){}

    @Subcomponent
    public interface WatchSelectorFragmentSubcomponent extends AndroidInjector<WatchSelectorFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WatchSelectorFragment>{}
    }

    /**
     * The fragment injector looks up this entry by the fragment's runtime class. A second binding
     * with the same key makes graph construction fail.
     */
    @Binds
    @IntoMap
    @FragmentKey(WatchSelectorFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindWatchSelectorFragment(WatchSelectorFragmentSubcomponent.Builder builder);
}
