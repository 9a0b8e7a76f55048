/*
 * Supplies CouponsApiService to the Dagger graph. Each get() fetches a Retrofit from the provider
 * and passes it to ApiModule.provideCouponsApiService, and a null result is refused.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.api.CouponsApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CouponsApiServiceFactory implements Factory<CouponsApiService> {
    private final ApiModule module;

    private final Provider<Retrofit> retrofitProvider;

    public CouponsApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CouponsApiService get() {
        return provideCouponsApiService();
    }

    /**
     * create returns a fresh factory on every call, and neither the factory nor its get() caches
     * the service.
     */
    public static Factory<CouponsApiService> create(ApiModule module,
        Provider<Retrofit> retrofitProvider) {
        return new CouponsApiServiceFactory(module, retrofitProvider);
    }
    /**
     * If the module returns null, checkNotNull throws NullPointerException with this message
     * instead of letting null reach an injection site.
     */
    public CouponsApiService provideCouponsApiService() {
        return Preconditions.checkNotNull(module.provideCouponsApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
