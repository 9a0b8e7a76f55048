/*
 * Gives a CollectGoodsListActivity its ViewModelProvider.Factory. injectMembers checks the
 * activity for null, then assigns the factory field from the provider stored at construction.
 * create is a static equivalent of the constructor.
 */
package com.fennefen.base.ui.collectgoodslist;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectGoodsListActivityInjector implements MembersInjector<CollectGoodsListActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CollectGoodsListActivityInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CollectGoodsListActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CollectGoodsListActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CollectGoodsListActivity instance) {
    if (instance == null) {
      // Throwing here stops a null activity before the provider is called or the field assignment
      // is reached.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.factory = viewModelFactoryProvider.get();
  }
}
