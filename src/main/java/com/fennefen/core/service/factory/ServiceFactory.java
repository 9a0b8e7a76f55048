package com.fennefen.core.service.factory;

import dagger.internal.Factory;

public final class ServiceFactory implements Factory<LoginValid> {

	/**
	 * One shared factory that holds no state; each get still builds a new LoginValid.
	 */
	private static final ServiceFactory INSTANCE = new ServiceFactory();

	@Override
	public LoginValid get() {
		return createService();
	}

	public LoginValid createService() {
		return new LoginValid();
	}

	public static Factory<LoginValid> getFactory() {
		return INSTANCE;
	}
}
