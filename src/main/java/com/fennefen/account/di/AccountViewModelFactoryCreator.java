/*
 * Produces AccountViewModelFactory objects. Each one is built from a map of ViewModel classes to
 * providers, then has member injection applied before it is returned.
 */
package com.fennefen.account.di;

import android.arch.lifecycle.ViewModel;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.Map;

import javax.inject.Provider;

public final class AccountViewModelFactoryCreator implements Factory<AccountViewModelFactory> {
  private final MembersInjector<AccountViewModelFactory> injector;

  /**
   * Maps each ViewModel class to the provider that builds it. The map is fetched anew for every
   * factory created.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers;

  public AccountViewModelFactoryCreator(
      MembersInjector<AccountViewModelFactory> injector,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers) {
    assert injector != null;
    this.injector = injector;
    assert providers != null;
    this.providers = providers;
  }

  @Override
  public AccountViewModelFactory get() {
    return create();
  }

  /**
   * Each call makes a new AccountViewModelFactory. injectMembers fills its injected fields and
   * methods, then returns that same instance.
   */
  public AccountViewModelFactory create() {
    return MembersInjectors.injectMembers(
        injector, new AccountViewModelFactory(providers.get()));
  }

  public static Factory<AccountViewModelFactory> create(
      MembersInjector<AccountViewModelFactory> injector,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providers) {
    return new AccountViewModelFactoryCreator(injector, providers);
  }
}
