/*
 * Supplies the user id string to Dagger; both get and provideUserId ask the module again on every
 * call.
 */
package com.fennefen.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserIdFactory implements Factory<String> {
	private final UserModule userModule;

	public UserIdFactory(UserModule userModule) {
		// The assert fires only when JVM assertions are enabled; otherwise a null module surfaces
		// later as a NullPointerException in provideUserId.
		assert userModule != null;
		this.userModule = userModule;
	}

	@Override
	public String get() {
		return provideUserId();
	}

	/**
	 * The string comes from the user module's provideUserIdentify; null throws
	 * NullPointerException, and nothing is cached here.
	 */
	public String provideUserId() {
		return Preconditions.checkNotNull(userModule.provideUserIdentify(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<String> create(UserModule userModule) {
        return new UserIdFactory(userModule);
    }
}
