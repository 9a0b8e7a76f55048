/*
 * Supplies the id string by calling CoreModule.provideAppCommonDbName on every get, with no
 * caching, and throws NullPointerException if the module returns null. Caching is added by
 * DoubleCheck in CoreComponentImpl.
 */
package com.fennefen.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppIdFactory implements Factory<String> {
	private final CoreModule module;

	public AppIdFactory(CoreModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public String get() {
		return provideAppId();
	}

	public String provideAppId() {
		return Preconditions.checkNotNull(module.provideAppCommonDbName(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<String> create(CoreModule module) {
		return new AppIdFactory(module);
	}
}
