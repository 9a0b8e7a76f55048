/*
 * Supplies AppExecutors from CoreModule.provideAppExecutors on each get, and throws
 * NullPointerException with the given message if the module returns null. The component's
 * DoubleCheck wrapper makes the first result the one that is reused.
 */
package com.fennefen.core.di.module;

import com.fennefen.basiclib.util.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsFactory implements Factory<AppExecutors> {
	private final CoreModule module;

	public UtilsFactory(CoreModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public AppExecutors get() {
		return provideUtils();
	}

	public AppExecutors provideUtils() {
		return Preconditions.checkNotNull(module.provideAppExecutors(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<AppExecutors> create(CoreModule module) {
		return new UtilsFactory(module);
	}
}
