/*
 * Dagger members injector for PostReceiverAddressActivity. create() wraps a provider of
 * ViewModelProvider.Factory, and each injectMembers call sets the activity's factory field from
 * that provider.
 */
package com.fennefen.base.ui.receiveraddresslist;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PostReceiverAddressActivity's factory field after the framework has created the activity.
 */
public final class PostReceiverAddressActivityMembersInjector implements MembersInjector<PostReceiverAddressActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PostReceiverAddressActivityMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // A Java assert checks only when assertions are enabled. Otherwise a null provider fails
    // later, in injectMembers.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PostReceiverAddressActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PostReceiverAddressActivityMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PostReceiverAddressActivity instance) {
    // A null target fails at once with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.factory = viewModelFactoryProvider.get();
  }
}
