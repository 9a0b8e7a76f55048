package com.fennefen.core.service.factory;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<ApiService> {

	/**
	 * One shared factory that holds no state; each get still builds a new ApiService.
	 */
	private static final ServiceFactory INSTANCE = new ServiceFactory();

	@Override
	public ApiService get() {
		return createService();
	}

	public ApiService createService() {
		return new ApiService();
	}

	public static Factory<ApiService> getFactory() {
		return INSTANCE;
	}
}
