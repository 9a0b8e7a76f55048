/*
 * Produces PayOrderViewModel instances. get obtains an OrderRepository from the repository
 * provider, builds the view model around it, and hands it to the members injector, which fills its
 * fields and returns the same object.
 */
package com.fennefen.base.ui.accountcenter;

import com.fennefen.base.repository.OrderRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PayOrderViewModelFactory implements Factory<PayOrderViewModel> {
  private final MembersInjector<PayOrderViewModel> viewModelInjector;
  private final Provider<OrderRepository> repositoryProvider;

  public PayOrderViewModelFactory(
      MembersInjector<PayOrderViewModel> viewModelInjector,
      Provider<OrderRepository> repositoryProvider) {
    assert viewModelInjector != null;
    this.viewModelInjector = viewModelInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PayOrderViewModel get() {
    // Each call builds a new view model and asks the provider for a repository again, so whether
    // repositories are shared depends on that provider.
    return MembersInjectors.injectMembers(
        viewModelInjector, new PayOrderViewModel(repositoryProvider.get()));
  }

  public static Factory<PayOrderViewModel> create(
      MembersInjector<PayOrderViewModel> viewModelInjector,
      Provider<OrderRepository> repositoryProvider) {
    return new PayOrderViewModelFactory(viewModelInjector, repositoryProvider);
  }
}
