/*
 * Creates a new LoginViewModel on each get. The AccountRepository provider supplies the
 * constructor argument, and the members injector then fills the injected fields of the built
 * object. The factory holds both dependencies as given and caches nothing.
 */
package com.fennefen.account.ui.login;

import com.fennefen.account.repository.AccountRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger factory that constructs LoginViewModel objects from an AccountRepository and injects
 * their members.
 */
public final class LoginViewModelFactory implements Factory<LoginViewModel> {
  private final MembersInjector<LoginViewModel> injector;

  private final Provider<AccountRepository> repository;

  @Override
  public LoginViewModel get() {
    return newInstance();
  }

  public LoginViewModelFactory(
      MembersInjector<LoginViewModel> injector,
      Provider<AccountRepository> repository) {
    assert injector != null;
    this.injector = injector;
    assert repository != null;
    this.repository = repository;
  }

  public LoginViewModel newInstance() {
    // The repository is resolved before construction and members are injected after it, so the
    // constructor can rely on its argument but not on injected fields.
    return MembersInjectors.injectMembers(injector, new LoginViewModel(repository.get()));
  }

  public static Factory<LoginViewModel> create(
      MembersInjector<LoginViewModel> injector,
      Provider<AccountRepository> repository) {
    return new LoginViewModelFactory(injector, repository);
  }
}
