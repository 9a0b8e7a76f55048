/*
 * Creates an AddressRepository by calling its constructor directly with an AddressDao, a
 * UserReceiverAddressService and a String, each pulled from its own provider when get() runs. The
 * factory keeps only the three providers, so it holds no repository between calls and every get()
 * builds a fresh one.
 */
package com.fennefen.base.repository;

import com.fennefen.base.api.UserReceiverAddressService;
import com.fennefen.base.db.dao.AddressDao;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AddressRepositoryFactory implements Factory<AddressRepository> {
  private final Provider<AddressDao> addressDaoProvider;

  private final Provider<UserReceiverAddressService> userReceiverAddressServiceProvider;

  private final Provider<String> stringProvider;

  public AddressRepositoryFactory(
      Provider<AddressDao> addressDaoProvider,
      Provider<UserReceiverAddressService> userReceiverAddressServiceProvider,
      Provider<String> stringProvider) {
    assert addressDaoProvider != null;
    this.addressDaoProvider = addressDaoProvider;
    assert userReceiverAddressServiceProvider != null;
    this.userReceiverAddressServiceProvider = userReceiverAddressServiceProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
  }

  @Override
  public AddressRepository get() {
    // Arguments are evaluated left to right, so the DAO provider is queried first, then the
    // service, then the String. This order must match the AddressRepository constructor's
    // parameters.
    return new AddressRepository(
        addressDaoProvider.get(),
        userReceiverAddressServiceProvider.get(),
        stringProvider.get());
  }

  public static Factory<AddressRepository> create(
      Provider<AddressDao> addressDaoProvider,
      Provider<UserReceiverAddressService> userReceiverAddressServiceProvider,
      Provider<String> stringProvider) {
    return new AddressRepositoryFactory(
        addressDaoProvider,
        userReceiverAddressServiceProvider,
        stringProvider);
  }
}
