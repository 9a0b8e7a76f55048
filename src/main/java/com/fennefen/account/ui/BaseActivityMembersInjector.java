/*
 * Sets the modelFactory field of a PersonalPageFragment to a ViewModelProvider.Factory taken from
 * a Provider. injectMembers and injectFactory do the same work, and create only wraps the
 * constructor.
 */
package com.fennefen.account.ui;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivityMembersInjector implements MembersInjector<PersonalPageFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  @Override
  public void injectMembers(PersonalPageFragment instance) {
    injectFactory(instance);
  }

  public BaseActivityMembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    // The assert runs only when Java assertions are enabled. With them off, a null provider first
    // shows up as a NullPointerException on the first injectFactory call.
    assert factoryProvider != null;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<PersonalPageFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseActivityMembersInjector(factoryProvider);
  }

  public void injectFactory(PersonalPageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.modelFactory = factoryProvider.get();
  }
}
