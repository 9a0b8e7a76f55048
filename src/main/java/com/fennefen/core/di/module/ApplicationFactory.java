/*
 * Supplies the Application by calling CoreModule.provideApplication on each get, and a null result
 * throws NullPointerException with the given message. It caches nothing itself, so single-instance
 * behaviour comes from the DoubleCheck wrapping in CoreComponentImpl.
 */
package com.fennefen.core.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
	private final CoreModule module;

	public ApplicationFactory(CoreModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public Application get() {
		return provideApplication();
	}

	public Application provideApplication() {
		return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<Application> create(CoreModule module) {
		return new ApplicationFactory(module);
	}
}
