/*
 * Gives a LoginActivity its modelFactory by asking the Provider for a ViewModelProvider.Factory
 * each time injectMembers or injectFactory runs; create is a static shortcut for the constructor.
 */
package com.fennefen.account.ui.login;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ViewModelProvider.Factory> factory;

  @Override
  public void injectMembers(LoginActivity instance) {
    injectFactory(instance);
  }

  public LoginActivityMembersInjector(Provider<ViewModelProvider.Factory> factory) {
    assert factory != null;
    this.factory = factory;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<ViewModelProvider.Factory> factory) {
    return new LoginActivityMembersInjector(factory);
  }

  public void injectFactory(LoginActivity instance) {
    // A null activity is rejected with a NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.modelFactory = factory.get();
  }
}
