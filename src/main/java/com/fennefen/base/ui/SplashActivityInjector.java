package com.fennefen.base.ui;

import android.arch.lifecycle.ViewModelProvider;
import com.fennefen.watchstore.SplashActivity2;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector of SplashActivity2, which has no field to inject.
 */
public final class SplashActivityInjector implements MembersInjector<SplashActivity2> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SplashActivityInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // Assertions are off by default, so a null provider is not caught here.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SplashActivity2> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SplashActivityInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity2 instance) {
    // A null target fails immediately, with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
  }
}
