/*
 * Dagger members injector for IReceiverAddressServiceImpl. Each injectMembers call sets the
 * instance's receiverRepository field from the AddressRepository provider given to create().
 */
package com.fennefen.base.ui.receiveraddresslist;

import com.fennefen.base.repository.AddressRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills IReceiverAddressServiceImpl's repository field.
 */
public final class ReceiverAddressServiceMembersInjector implements MembersInjector<IReceiverAddressServiceImpl> {
  private final Provider<AddressRepository> repositoryProvider;

  public ReceiverAddressServiceMembersInjector(Provider<AddressRepository> repositoryProvider) {
    // Checked only when Java assertions are enabled; otherwise a null provider fails at get().
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<IReceiverAddressServiceImpl> create(
      Provider<AddressRepository> repositoryProvider) {
    return new ReceiverAddressServiceMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(IReceiverAddressServiceImpl instance) {
    // A null instance fails at once with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.receiverRepository = repositoryProvider.get();
  }
}
