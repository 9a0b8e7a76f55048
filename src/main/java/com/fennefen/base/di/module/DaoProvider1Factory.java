/*
 * Provides CartGoodsDao to the Dagger graph. Each get() asks the UserDb provider for a database
 * and lets UserDbModule.provideCartGoodsDao derive the DAO from it, with null rejected.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.UserDb;
import com.fennefen.base.db.dao.CartGoodsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoProvider1Factory  implements Factory<CartGoodsDao> {
    private final UserDbModule module;

    private final Provider<UserDb> userDbProvider;

    public DaoProvider1Factory(UserDbModule module, Provider<UserDb> userDbProvider) {
        assert module != null;
        this.module = module;
        assert userDbProvider != null;
        this.userDbProvider = userDbProvider;
    }

    @Override
    public CartGoodsDao get() {
        return provideCartGoodsDao();
    }

    public static Factory<CartGoodsDao> create(UserDbModule module,
                                                      Provider<UserDb> userDbProvider) {
        return new DaoProvider1Factory(module, userDbProvider);
    }
    /**
     * The database comes from the provider on each call, so whether every DAO shares one UserDb
     * depends on how that provider is scoped. A null result throws NullPointerException.
     */
    public CartGoodsDao provideCartGoodsDao() {
        return Preconditions.checkNotNull(module.provideCartGoodsDao(userDbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
