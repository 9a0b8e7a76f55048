/*
 * Dagger members injector for ReceiverAddressListActivity. It stores the ViewModelProvider.Factory
 * provider passed to create(), and every injectMembers call writes the activity's factory field
 * from it.
 */
package com.fennefen.base.ui.receiveraddresslist;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ReceiverAddressListActivity's factory field after the framework has created the activity.
 */
public final class ReceiverAddressListActivityMembersInjector implements MembersInjector<ReceiverAddressListActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ReceiverAddressListActivityMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // Runs only with Java assertions enabled. A null provider otherwise surfaces as a
    // NullPointerException in injectMembers.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ReceiverAddressListActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ReceiverAddressListActivityMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReceiverAddressListActivity instance) {
    // Rejects a null activity before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.factory = viewModelFactoryProvider.get();
  }
}
