/*
 * Provides AddressDao to the Dagger graph. Each get() obtains a UserDb from the provider and
 * passes it to UserDbModule.provideReceiverAddressDao, with null refused.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.UserDb;
import com.fennefen.base.db.dao.AddressDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoProvider6Factory implements Factory<AddressDao> {
    private final UserDbModule module;

    private final Provider<UserDb> userDbProvider;

    public DaoProvider6Factory(UserDbModule module, Provider<UserDb> userDbProvider) {
        assert module != null;
        this.module = module;
        assert userDbProvider != null;
        this.userDbProvider = userDbProvider;
    }

    @Override
    public AddressDao get() {
        return provideReceiverAddressDao();
    }

    public static Factory<AddressDao> create(UserDbModule module,
                                                      Provider<UserDb> userDbProvider) {
        return new DaoProvider6Factory(module, userDbProvider);
    }
    /**
     * The module method and this method are named for receiver addresses but return AddressDao. A
     * null result throws NullPointerException, and no instance is cached.
     */
    public AddressDao provideReceiverAddressDao() {
        return Preconditions.checkNotNull(module.provideReceiverAddressDao(userDbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
