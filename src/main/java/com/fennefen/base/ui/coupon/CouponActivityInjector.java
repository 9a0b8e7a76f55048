/*
 * Injects a CouponListFragment, not an activity. injectMembers rejects null with a
 * NullPointerException and sets the fragment's factory field from the ViewModelProvider.Factory
 * provider stored at construction.
 */
package com.fennefen.base.ui.coupon;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CouponActivityInjector implements MembersInjector<CouponListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CouponActivityInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CouponListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CouponActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CouponListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The factory is fetched from the provider on each call and overwrites any earlier value.
    instance.factory = viewModelFactoryProvider.get();
  }
}
