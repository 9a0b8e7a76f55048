/*
 * Supplies UserDb to the Dagger graph. Each get() takes an Application and a name string from
 * their providers and passes both to UserDbModule.provideUserDb, refusing a null result.
 */
package com.fennefen.base.di.module;

import android.app.Application;

import com.fennefen.base.db.UserDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserDbFactory implements Factory<UserDb> {
    private final UserDbModule module;

    private final Provider<Application> applicationProvider;

    private final Provider<String> nameProvider;

    /**
     * The asserts run only when the JVM has assertions enabled, so without them a null argument
     * shows up later as a NullPointerException in provideUserDb.
     */
    public UserDbFactory(UserDbModule module, Provider<Application> applicationProvider,
                              Provider<String> nameProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
        assert nameProvider != null;
        this.nameProvider = nameProvider;
    }

    @Override
    public UserDb get() {
        return provideUserDb();
    }

    public static Factory<UserDb> create(UserDbModule module,
                                                 Provider<Application> applicationProvider, Provider<String> nameProvider) {
        return new UserDbFactory(module, applicationProvider, nameProvider);
    }
    /**
     * Both providers are queried on every call and nothing is cached, so whether the app shares
     * one database depends on how this factory is scoped where it is used.
     */
    public UserDb provideUserDb() {
        return Preconditions.checkNotNull(module.provideUserDb(applicationProvider.get(), nameProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
