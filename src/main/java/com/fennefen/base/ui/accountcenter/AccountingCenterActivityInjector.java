/*
 * Sets the factory field of an AccountingCenterActivity from a ViewModelProvider.Factory provider
 * held since construction. injectMembers rejects a null activity with a NullPointerException and
 * otherwise assigns whatever the provider returns on that call.
 */
package com.fennefen.base.ui.accountcenter;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountingCenterActivityInjector implements MembersInjector<AccountingCenterActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AccountingCenterActivityInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AccountingCenterActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AccountingCenterActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountingCenterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every call, so repeated injections get a fresh or shared
    // factory as that provider decides.
    instance.factory = viewModelFactoryProvider.get();
  }
}
