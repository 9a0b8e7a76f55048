/*
 * Provides OrderDao to the Dagger graph. Every get() fetches a UserDb from the provider and hands
 * it to UserDbModule.provideOrderDao, and a null return is rejected.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.UserDb;
import com.fennefen.base.db.dao.OrderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoProvider5Factory  implements Factory<OrderDao> {
    private final UserDbModule module;

    private final Provider<UserDb> userDbProvider;

    public DaoProvider5Factory(UserDbModule module, Provider<UserDb> userDbProvider) {
        assert module != null;
        this.module = module;
        assert userDbProvider != null;
        this.userDbProvider = userDbProvider;
    }

    @Override
    public OrderDao get() {
        return provideOrderDao();
    }

    public static Factory<OrderDao> create(UserDbModule module,
                                                      Provider<UserDb> userDbProvider) {
        return new DaoProvider5Factory(module, userDbProvider);
    }
    /**
     * Nothing is held between calls, and a null from the module throws NullPointerException
     * carrying this message.
     */
    public OrderDao provideOrderDao() {
        return Preconditions.checkNotNull(module.provideOrderDao(userDbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
