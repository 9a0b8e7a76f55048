/*
 * Assembles the core app component. A Builder takes a CoreModule, and construction wraps each
 * module factory in DoubleCheck, so each dependency is created lazily once per component and then
 * reused. The six public provide methods only read those cached providers. The preferences
 * provider is built from the application and app-id providers, so initProviders must create those
 * two first.
 */
package com.fennefen.core.component;

import android.app.Application;
import android.content.SharedPreferences;

import com.fennefen.basiclib.util.AppExecutors;
import com.fennefen.core.di.module.AppIdFactory;
import com.fennefen.core.di.module.ApplicationFactory;
import com.fennefen.core.di.module.CoreModule;
import com.fennefen.core.di.module.DefaultRetrofitFactory;
import com.fennefen.core.di.module.PingRetrofitFactory;
import com.fennefen.core.di.module.PreferencesFactory;
import com.fennefen.core.di.module.UtilsFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CoreComponentImpl implements AppComponent {

	private Provider<AppExecutors> utilsProvider;
	private Provider<Application> applicationProvider;
	private Provider<String> appIdProvider;
	private Provider<Retrofit> defaultRetrofitProvider;
	private Provider<Retrofit> pingRetrofitProvider;
	private Provider<SharedPreferences> preferencesProvider;

	private CoreComponentImpl(Builder builder) {
		assert builder != null;
		initProviders(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	private void initProviders(Builder builder) {
		utilsProvider = DoubleCheck.provider(UtilsFactory.create(builder.coreModule));
		applicationProvider = DoubleCheck.provider(ApplicationFactory.create(builder.coreModule));
		appIdProvider = DoubleCheck.provider(AppIdFactory.create(builder.coreModule));
		defaultRetrofitProvider = DoubleCheck.provider(DefaultRetrofitFactory.create(builder.coreModule));
		pingRetrofitProvider = DoubleCheck.provider(PingRetrofitFactory.create(builder.coreModule));
		// Passes the cached providers rather than new factories, so the preferences receive the
		// same Application and id instances this component returns.
		preferencesProvider = DoubleCheck.provider(PreferencesFactory.create(builder.coreModule, applicationProvider, appIdProvider));
	}

	@Override
	public AppExecutors provideAppExecutors() {
		return utilsProvider.get();
	}

	@Override
	public Application provideApplication() {
		return applicationProvider.get();
	}

	/**
	 * The database name is the string AppIdFactory takes from CoreModule.provideAppCommonDbName,
	 * cached under appIdProvider.
	 */
	@Override
	public String provideAppCommonDbName() {
		return appIdProvider.get();
	}

	@Override
	public Retrofit provideMainRetrofit() {
		return defaultRetrofitProvider.get();
	}

	@Override
	public Retrofit provideOriginRetrofit() {
		// The origin Retrofit is the one PingRetrofitFactory gets from
		// CoreModule.provideOriginRetrofit, kept separate from the main one.
		return pingRetrofitProvider.get();
	}

	@Override
	public SharedPreferences provideSharePreference() {
		return preferencesProvider.get();
	}

	public static final class Builder {
		private CoreModule coreModule;

		private Builder() {
		}

		/**
		 * A builder that never received a module fails here with IllegalStateException.
		 * setCoreModule itself rejects null with NullPointerException through
		 * Preconditions.checkNotNull.
		 */
		public AppComponent build() {
			if (coreModule == null) {
				throw new IllegalStateException(CoreModule.class.getCanonicalName() + " must be set");
			}
			return new CoreComponentImpl(this);
		}

		public Builder setCoreModule(CoreModule module) {
			this.coreModule = Preconditions.checkNotNull(module);
			return this;
		}
	}
}
