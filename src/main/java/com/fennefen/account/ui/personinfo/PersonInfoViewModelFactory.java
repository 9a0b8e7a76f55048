/*
 * Supplies PersonInfoViewModel instances. Both get and newInstance build a fresh view model around
 * the repository the provider returns, then run the members injector on it; create is only a
 * static entry point to the constructor.
 */
package com.fennefen.account.ui.personinfo;

import com.fennefen.account.repository.AccountRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger factory that constructs PersonInfoViewModel objects from an AccountRepository and
 * injects their members.
 */
public final class PersonInfoViewModelFactory implements Factory<PersonInfoViewModel> {
  private final MembersInjector<PersonInfoViewModel> injector;

  private final Provider<AccountRepository> repository;

  @Override
  public PersonInfoViewModel get() {
    return newInstance();
  }

  public PersonInfoViewModelFactory(
      MembersInjector<PersonInfoViewModel> injector,
      Provider<AccountRepository> repository) {
    assert injector != null;
    this.injector = injector;
    // The assert runs only when assertions are enabled; otherwise a null provider fails with a
    // NullPointerException on the first newInstance.
    assert repository != null;
    this.repository = repository;
  }

  public PersonInfoViewModel newInstance() {
    // The provider is asked for the repository again on each call, so whether view models share
    // one repository depends on how that provider is scoped.
    return MembersInjectors.injectMembers(injector, new PersonInfoViewModel(repository.get()));
  }

  public static Factory<PersonInfoViewModel> create(
      MembersInjector<PersonInfoViewModel> injector,
      Provider<AccountRepository> repository) {
    return new PersonInfoViewModelFactory(injector, repository);
  }
}
