/*
 * Fills the factory field of a GoodsInfoActivity from a ViewModelProvider.Factory provider.
 * Construction via the constructor or create only stores the provider; injectMembers forwards to
 * injectFields.
 */
package com.fennefen.base.ui.goodsinfo;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoodsInfoActivityMembersInjector
    implements MembersInjector<GoodsInfoActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactory;

  public GoodsInfoActivityMembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    assert viewModelFactory != null;
    // The preceding assert runs only with assertions enabled, so a null provider can be stored and
    // only fail on the first injectFields call.
    this.viewModelFactory = viewModelFactory;
  }

  public static MembersInjector<GoodsInfoActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    return new GoodsInfoActivityMembersInjector(viewModelFactory);
  }

  @Override
  public void injectMembers(GoodsInfoActivity instance) {
    injectFields(instance);
  }

  public void injectFields(GoodsInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A null activity is rejected just above before this write; the provider is called once per
    // injection.
    instance.factory = viewModelFactory.get();
  }
}
