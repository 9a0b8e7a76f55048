/*
 * Supplies the ping Retrofit from CoreModule.provideOriginRetrofit, a different module method than
 * the default Retrofit uses, and throws NullPointerException on a null result. Each get calls the
 * module again, and caching happens in CoreComponentImpl.
 */
package com.fennefen.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class PingRetrofitFactory implements Factory<Retrofit> {
	private final CoreModule module;

	public PingRetrofitFactory(CoreModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public Retrofit get() {
		return providePingRetrofit();
	}

	public Retrofit providePingRetrofit() {
		return Preconditions.checkNotNull(module.provideOriginRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<Retrofit> create(CoreModule module) {
		return new PingRetrofitFactory(module);
	}
}
