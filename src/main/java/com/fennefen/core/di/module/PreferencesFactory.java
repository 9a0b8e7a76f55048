/*
 * Builds SharedPreferences by passing the Application and id string from two providers to
 * CoreModule.provideSharePreference, and rejects a null result with NullPointerException. create
 * is the entry point the component uses, and the component hands it its own cached providers.
 */
package com.fennefen.core.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SharedPreferences> {
	private final CoreModule module;
	private final Provider<Application> applicationProvider;
	private final Provider<String> appIdProvider;

	public PreferencesFactory(CoreModule module,
	                          Provider<Application> applicationProvider,
	                          Provider<String> appIdProvider) {
		// The asserts only fire with assertions enabled. Otherwise a null provider fails with
		// NullPointerException on the first providePreferences call.
		assert module != null;
		this.module = module;
		assert applicationProvider != null;
		this.applicationProvider = applicationProvider;
		assert appIdProvider != null;
		this.appIdProvider = appIdProvider;
	}

	@Override
	public SharedPreferences get() {
		return providePreferences();
	}

	public SharedPreferences providePreferences() {
		// Both providers are read on every call, Application first and then the id. A plain
		// provider would rerun those module methods each time, but in CoreComponentImpl both are
		// DoubleCheck-wrapped and return the same instances.
		return Preconditions.checkNotNull(module.provideSharePreference(applicationProvider.get(), appIdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<SharedPreferences> create(CoreModule module,
	                                            Provider<Application> applicationProvider,
	                                            Provider<String> appIdProvider) {
		return new PreferencesFactory(module, applicationProvider, appIdProvider);
	}
}
