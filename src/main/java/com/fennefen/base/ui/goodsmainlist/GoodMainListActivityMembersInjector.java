/*
 * Injects a GoodMainListFragment by writing a ViewModelProvider.Factory into its factory field.
 * The provider is stored by the constructor or create, and injectMembers simply calls
 * injectFields.
 */
package com.fennefen.base.ui.goodsmainlist;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoodMainListActivityMembersInjector
    implements MembersInjector<GoodMainListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactory;

  public GoodMainListActivityMembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    assert viewModelFactory != null;
    // With assertions disabled the assert above does nothing, so a null provider is accepted here
    // and throws when injectFields runs.
    this.viewModelFactory = viewModelFactory;
  }

  public static MembersInjector<GoodMainListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    return new GoodMainListActivityMembersInjector(viewModelFactory);
  }

  @Override
  public void injectMembers(GoodMainListFragment instance) {
    injectFields(instance);
  }

  public void injectFields(GoodMainListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's get is called on each injection, after a null fragment has already been
    // rejected.
    instance.factory = viewModelFactory.get();
  }
}
