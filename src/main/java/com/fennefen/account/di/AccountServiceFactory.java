/*
 * Supplies AccountService by taking a Retrofit instance from its provider and handing it to
 * ApiModule.provideAccountService on each get().
 */
package com.fennefen.account.di;

import com.fennefen.account.api.AccountService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AccountServiceFactory implements Factory<AccountService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AccountServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AccountService get() {
    // A null from the module is rejected with a NullPointerException, so callers never receive a
    // missing service.
    return Preconditions.checkNotNull(
        module.provideAccountService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new AccountServiceFactory(module, retrofitProvider);
  }
}
