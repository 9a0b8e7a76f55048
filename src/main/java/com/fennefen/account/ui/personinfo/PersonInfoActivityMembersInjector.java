/*
 * Sets the factory field of a PersonInfoActivity to the ViewModelProvider.Factory that its
 * Provider returns. injectMembers forwards to injectFactory, and create builds a new injector on
 * each call rather than reusing one.
 */
package com.fennefen.account.ui.personinfo;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonInfoActivityMembersInjector
    implements MembersInjector<PersonInfoActivity> {
  private final Provider<ViewModelProvider.Factory> factory;

  @Override
  public void injectMembers(PersonInfoActivity instance) {
    injectFactory(instance);
  }

  public PersonInfoActivityMembersInjector(Provider<ViewModelProvider.Factory> factory) {
    assert factory != null;
    this.factory = factory;
  }

  public static MembersInjector<PersonInfoActivity> create(
      Provider<ViewModelProvider.Factory> factory) {
    return new PersonInfoActivityMembersInjector(factory);
  }

  public void injectFactory(PersonInfoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is consulted on every injection, so a recreated activity gets whatever factory
    // the provider returns at that moment.
    instance.factory = factory.get();
  }
}
