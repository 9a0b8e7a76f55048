/*
 * Supplies AdApiService to the Dagger graph: on every get() it takes a Retrofit from its provider,
 * hands it to ApiModule.provideAdService and rejects a null result.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.api.AdApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AdApiServiceFactory implements Factory<AdApiService> {
    private final ApiModule module;

    private final Provider<Retrofit> retrofitProvider;

    public AdApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public AdApiService get() {
        return provideAdApiService();
    }

    public static Factory<AdApiService> create(ApiModule module,
        Provider<Retrofit> retrofitProvider) {
        return new AdApiServiceFactory(module, retrofitProvider);
    }
    /**
     * Nothing is cached here, so each call asks both the provider and the module again, and any
     * reuse depends on their scoping. A null return throws NullPointerException carrying this
     * message.
     */
    public AdApiService provideAdApiService() {
        return Preconditions.checkNotNull(module.provideAdService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
