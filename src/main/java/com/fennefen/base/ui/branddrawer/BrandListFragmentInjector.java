/*
 * Assigns a BrandListFragment its ViewModelProvider.Factory by reading the provider kept since
 * construction. The fragment must be injected this way before it relies on the factory, and create
 * just calls the constructor.
 */
package com.fennefen.base.ui.branddrawer;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrandListFragmentInjector implements MembersInjector<BrandListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public BrandListFragmentInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BrandListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BrandListFragmentInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BrandListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is one provider get per injection, and a second injection of the same fragment
    // overwrites the field.
    instance.factory = viewModelFactoryProvider.get();
  }
}
