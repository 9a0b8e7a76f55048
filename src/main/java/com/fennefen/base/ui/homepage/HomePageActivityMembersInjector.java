/*
 * Puts a ViewModelProvider.Factory into a HomeFragment's factory field. The provider comes in
 * through the constructor or create and is only stored; injectMembers delegates to injectFields.
 */
package com.fennefen.base.ui.homepage;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePageActivityMembersInjector
    implements MembersInjector<HomeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactory;

  public HomePageActivityMembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    assert viewModelFactory != null;
    // The assert above is skipped when assertions are off, letting a null provider be stored and
    // fail at the first injection.
    this.viewModelFactory = viewModelFactory;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    return new HomePageActivityMembersInjector(viewModelFactory);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectFields(instance);
  }

  public void injectFields(HomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Executed only for a non-null fragment; the provider is consulted anew each time.
    instance.factory = viewModelFactory.get();
  }
}
