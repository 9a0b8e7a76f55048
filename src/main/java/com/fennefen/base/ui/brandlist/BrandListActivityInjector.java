/*
 * Injects a BrandListActivity. injectMembers throws NullPointerException for a null activity and
 * otherwise stores the result of the factory provider in the activity's factory field. The
 * provider is stored once in the constructor, and create is a static equivalent.
 */
package com.fennefen.base.ui.brandlist;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrandListActivityInjector implements MembersInjector<BrandListActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BrandListActivityInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BrandListActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BrandListActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BrandListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the factory field is assigned; no other member of the activity is touched here.
    instance.factory = viewModelFactoryProvider.get();
  }
}
