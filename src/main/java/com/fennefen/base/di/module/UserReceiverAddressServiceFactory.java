/*
 * Builds a UserReceiverAddressService by giving ApiModule.provideUserReceiverAddressService the
 * Retrofit from retrofitProvider on each get(). AddressRepositoryFactory takes a Provider of this
 * service as its second argument, between the AddressDao and String providers.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.api.UserReceiverAddressService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class UserReceiverAddressServiceFactory implements Factory<UserReceiverAddressService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UserReceiverAddressServiceFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserReceiverAddressService get() {
    // If the module returns null, this throws NullPointerException here instead of handing null to
    // whatever injects this service.
    return Preconditions.checkNotNull(
        module.provideUserReceiverAddressService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserReceiverAddressService> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new UserReceiverAddressServiceFactory(module, retrofitProvider);
  }
}
