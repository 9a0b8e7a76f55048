/*
 * Builds a GoodsApiService by passing the Retrofit instance from retrofitProvider to
 * ApiModule.provideGoodsApiService. The repository factories that need this service take a
 * Provider<GoodsApiService>, which this Factory also is.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.api.GoodsApiService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class GoodsApiServiceFactory implements Factory<GoodsApiService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public GoodsApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GoodsApiService get() {
    // Each call requests Retrofit afresh. A null module result raises NullPointerException rather
    // than returning null.
    return Preconditions.checkNotNull(
        module.provideGoodsApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoodsApiService> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new GoodsApiServiceFactory(module, retrofitProvider);
  }
}
