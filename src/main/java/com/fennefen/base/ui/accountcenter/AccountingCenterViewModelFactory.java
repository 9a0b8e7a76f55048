/*
 * Builds AccountingCenterViewModel instances. get takes an OrderRepository from its provider,
 * passes it to the view model's constructor, then runs the members injector on the new object
 * before returning it. Both collaborators are fixed at construction, and create wraps the
 * constructor.
 */
package com.fennefen.base.ui.accountcenter;

import com.fennefen.base.repository.OrderRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AccountingCenterViewModelFactory implements Factory<AccountingCenterViewModel> {
  private final MembersInjector<AccountingCenterViewModel> viewModelInjector;
  private final Provider<OrderRepository> repositoryProvider;

  public AccountingCenterViewModelFactory(
      MembersInjector<AccountingCenterViewModel> viewModelInjector,
      Provider<OrderRepository> repositoryProvider) {
    assert viewModelInjector != null;
    this.viewModelInjector = viewModelInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AccountingCenterViewModel get() {
    // Constructor injection happens first and field injection second, so injected fields are still
    // unset while the constructor runs; each call yields a new view model.
    return MembersInjectors.injectMembers(
        viewModelInjector, new AccountingCenterViewModel(repositoryProvider.get()));
  }

  public static Factory<AccountingCenterViewModel> create(
      MembersInjector<AccountingCenterViewModel> viewModelInjector,
      Provider<OrderRepository> repositoryProvider) {
    return new AccountingCenterViewModelFactory(viewModelInjector, repositoryProvider);
  }
}
