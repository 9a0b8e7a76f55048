/*
 * Builds an OrderApiService by passing the Retrofit from retrofitProvider into
 * ApiModule.provideOrderApiService whenever get() runs. OrderRepositoryFactory takes a Provider of
 * this service type as its first dependency.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.api.OrderApiService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class OrderApiServiceFactory implements Factory<OrderApiService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public OrderApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderApiService get() {
    // A null service from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideOrderApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrderApiService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new OrderApiServiceFactory(module, retrofitProvider);
  }
}
