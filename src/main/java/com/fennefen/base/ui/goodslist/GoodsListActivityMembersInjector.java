/*
 * Sets the factory field of a GoodsListActivity from a stored ViewModelProvider.Factory provider.
 * create and the constructor only keep that provider, and injectMembers hands off to injectFields.
 */
package com.fennefen.base.ui.goodslist;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoodsListActivityMembersInjector
    implements MembersInjector<GoodsListActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactory;

  public GoodsListActivityMembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    assert viewModelFactory != null;
    // The assert before this line guards only when assertions are enabled; a null provider
    // otherwise reaches this field and fails at injection time.
    this.viewModelFactory = viewModelFactory;
  }

  public static MembersInjector<GoodsListActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    return new GoodsListActivityMembersInjector(viewModelFactory);
  }

  @Override
  public void injectMembers(GoodsListActivity instance) {
    injectFields(instance);
  }

  public void injectFields(GoodsListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs after the null check, asking the provider once for this injection.
    instance.factory = viewModelFactory.get();
  }
}
