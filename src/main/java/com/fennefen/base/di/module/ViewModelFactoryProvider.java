/*
 * Builds the ViewModelFactory for the Dagger graph. It reads a map from ViewModel classes to their
 * providers, passes that map to the factory's constructor, and then runs member injection on the
 * new instance before returning it.
 */
package com.fennefen.base.di.module;

import android.arch.lifecycle.ViewModel;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
    private final MembersInjector<ViewModelFactory> membersInjector;
    /**
     * The map values are providers, so ViewModels are created only when the factory asks for them
     * rather than when this map is supplied.
     */
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

    public ViewModelFactoryProvider(MembersInjector<ViewModelFactory> membersInjector,
        Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {

        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert viewModelsProvider != null;
        this.viewModelsProvider = viewModelsProvider;
    }

    @Override
    public ViewModelFactory get() {
        return provideViewModelFactory();
    }

    public static Factory<ViewModelFactory> create(
        MembersInjector<ViewModelFactory> membersInjector,
        Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
        return new ViewModelFactoryProvider(membersInjector, viewModelsProvider);
    }

    /**
     * Constructor injection happens first and field or method injection second, so any injected
     * members of ViewModelFactory are set only after its constructor has finished. injectMembers
     * returns that same instance.
     */
    public ViewModelFactory provideViewModelFactory() {
        return MembersInjectors.injectMembers(membersInjector, new ViewModelFactory(viewModelsProvider.get()));
    }
}
