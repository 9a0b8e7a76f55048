/*
 * Builds an OriginTextService through ApiModule.provideOriginTextService, using the Retrofit
 * instance that retrofitProvider returns. GoodsDetailRepositoryFactory takes a Provider of this
 * service as its second dependency.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.api.OriginTextService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class OriginTextServiceFactory implements Factory<OriginTextService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public OriginTextServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OriginTextService get() {
    // Retrofit is requested on each call rather than stored at construction. A null module result
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideOriginTextService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OriginTextService> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new OriginTextServiceFactory(module, retrofitProvider);
  }
}
