/*
 * Supplies the default Retrofit by calling CoreModule.provideMainRetrofit each time get runs, and
 * rejects null with NullPointerException. CoreComponentImpl wraps it in DoubleCheck, so the module
 * is asked only once per component.
 */
package com.fennefen.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DefaultRetrofitFactory implements Factory<Retrofit> {
	private final CoreModule module;

	public DefaultRetrofitFactory(CoreModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public Retrofit get() {
		return provideDefaultRetrofit();
	}

	public Retrofit provideDefaultRetrofit() {
		return Preconditions.checkNotNull(module.provideMainRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<Retrofit> create(CoreModule module) {
		return new DefaultRetrofitFactory(module);
	}
}
