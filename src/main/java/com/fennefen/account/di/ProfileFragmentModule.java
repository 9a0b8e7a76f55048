/*
 * Lets PersonalPageFragment, a support-library fragment, be injected by its own subcomponent. That
 * subcomponent is registered under the fragment's class in the fragment injector map.
 */
package com.fennefen.account.di;

import android.support.v4.app.Fragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * 支持注入{@link com.fennefen.account.ui.PersonalPageFragment}的module
 */
@Module(subcomponents = ProfileFragmentModule.ProfileFragmentSubcomponent.class)
public abstract class ProfileFragmentModule {
    @Subcomponent
    public interface ProfileFragmentSubcomponent extends AndroidInjector<com.fennefen.account.ui.PersonalPageFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<com.fennefen.account.ui.PersonalPageFragment> {}
    }

    /**
     * Keyed by the fragment class, so injection for PersonalPageFragment finds this builder. The
     * FragmentKey and return type tie it to the support Fragment map, not the platform one.
     */
    @Binds
    @IntoMap
    @FragmentKey(com.fennefen.account.ui.PersonalPageFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindProfileFragmentInjector(
            ProfileFragmentSubcomponent.Builder builder);

    /**
     * Private constructor; the module is never instantiated.
     */
    private ProfileFragmentModule() {}
}
