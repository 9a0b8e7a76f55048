/*
 * Builds CouponViewModel instances. get takes a CouponsRepository from its provider, constructs
 * the view model with it, then passes the object through the members injector, which fills its
 * injectable fields and returns the same instance. create wraps the constructor.
 */
package com.fennefen.base.ui.coupon;

import com.fennefen.base.repository.CouponsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CouponViewModelFactory implements Factory<CouponViewModel> {
  private final MembersInjector<CouponViewModel> viewModelInjector;
  private final Provider<CouponsRepository> repositoryProvider;

  public CouponViewModelFactory(
      MembersInjector<CouponViewModel> viewModelInjector,
      Provider<CouponsRepository> repositoryProvider) {
    assert viewModelInjector != null;
    this.viewModelInjector = viewModelInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CouponViewModel get() {
    // A new view model is made on every call; whether the repository is shared depends on the
    // provider's scope.
    return MembersInjectors.injectMembers(viewModelInjector, new CouponViewModel(repositoryProvider.get()));
  }

  public static Factory<CouponViewModel> create(
      MembersInjector<CouponViewModel> viewModelInjector,
      Provider<CouponsRepository> repositoryProvider) {
    return new CouponViewModelFactory(viewModelInjector, repositoryProvider);
  }
}
