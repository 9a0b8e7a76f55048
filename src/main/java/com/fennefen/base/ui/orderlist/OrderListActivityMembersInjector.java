/*
 * Sets an OrderListFragment's factory field from a ViewModelProvider.Factory provider. The
 * provider is only stored by the constructor and create; injectMembers forwards to injectFields.
 */
package com.fennefen.base.ui.orderlist;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for OrderListFragment: it writes the fragment's factory field.
 */
public final class OrderListActivityMembersInjector
    implements MembersInjector<OrderListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactory;

  public OrderListActivityMembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    assert viewModelFactory != null;
    // The preceding assert works only with assertions enabled; otherwise a null provider is
    // accepted and fails when a fragment is injected.
    this.viewModelFactory = viewModelFactory;
  }

  public static MembersInjector<OrderListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    return new OrderListActivityMembersInjector(viewModelFactory);
  }

  @Override
  public void injectMembers(OrderListFragment instance) {
    injectFields(instance);
  }

  public void injectFields(OrderListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Reached only after the null check; the provider is asked once per injected fragment.
    instance.factory = viewModelFactory.get();
  }
}
