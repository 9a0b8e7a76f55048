/*
 * Dagger members injector for WatchSelectorFragment. Each injectMembers call sets the fragment's
 * factory field from the provider passed to create().
 */
package com.fennefen.base.ui.watchselector;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects WatchSelectorFragment (the watch selector tab): writes its factory field.
 */
public final class WatchSelectorActivityMembersInjector implements MembersInjector<WatchSelectorFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public WatchSelectorActivityMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // The provider is stored without a check, so a null one fails only when injectMembers calls
    // get().
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<WatchSelectorFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new WatchSelectorActivityMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(WatchSelectorFragment instance) {
    // A null fragment fails at once with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.factory = viewModelFactoryProvider.get();
  }
}
