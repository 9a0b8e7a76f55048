/*
 * Injects a PayOrderActivity by assigning its factory field a ViewModelProvider.Factory pulled
 * from the provider given at construction. create is a static equivalent of the constructor.
 */
package com.fennefen.base.ui.accountcenter;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayOrderActivityInjector implements MembersInjector<PayOrderActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PayOrderActivityInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PayOrderActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PayOrderActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PayOrderActivity instance) {
    // A null activity is rejected with a NullPointerException before the provider is touched, so
    // the provider is never called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.factory = viewModelFactoryProvider.get();
  }
}
