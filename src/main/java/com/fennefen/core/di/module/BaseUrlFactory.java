package com.fennefen.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
	private final UserModule urlModule;

	public BaseUrlFactory(UserModule urlModule) {
		assert urlModule != null;
		this.urlModule = urlModule;
	}

	@Override
	public String get() {
		return provideBaseUrl();
	}

	/**
	 * The string comes from the user module's provideUserIdentify; null throws
	 * NullPointerException, and nothing is cached here.
	 */
	public String provideBaseUrl() {
		return Preconditions.checkNotNull(urlModule.provideUserIdentify(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<String> create(UserModule userModule) {
        return new BaseUrlFactory(userModule);
    }
}
