/*
 * Registers a subcomponent that injects AccountServiceDelegate, bound under that class in the
 * support fragment injector map.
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
 * 支持注入{@link com.fennefen.account.services.AccountServiceDelegate}的Module
 */
@Module(subcomponents = ServiceListFragmentModule.ServiceListFragmentSubcomponent.class)
public abstract class ServiceListFragmentModule {

    @Subcomponent
    public interface ServiceListFragmentSubcomponent extends AndroidInjector<com.fennefen.account.services.AccountServiceDelegate> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<com.fennefen.account.services.AccountServiceDelegate> {}
    }

    /**
     * The FragmentKey and the Fragment-typed factory mean AccountServiceDelegate is looked up as a
     * support fragment when injection asks for its factory.
     */
    @Binds
    @IntoMap
    @FragmentKey(com.fennefen.account.services.AccountServiceDelegate.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindServiceListFragmentInjector(
            ServiceListFragmentSubcomponent.Builder builder);

    /**
     * Private constructor; only the abstract binding is used.
     */
    private ServiceListFragmentModule() {}
}
