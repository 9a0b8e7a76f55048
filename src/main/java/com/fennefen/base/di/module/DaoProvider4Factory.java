/*
 * Provides GoodsInfoDao to the Dagger graph. Each get() takes a UserDb from the injected provider,
 * asks UserDbModule.provideGoodsInfoDao for the DAO and refuses a null result.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.UserDb;
import com.fennefen.base.db.dao.GoodsInfoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoProvider4Factory  implements Factory<GoodsInfoDao> {
    private final UserDbModule module;

    private final Provider<UserDb> userDbProvider;

    public DaoProvider4Factory(UserDbModule module, Provider<UserDb> userDbProvider) {
        assert module != null;
        this.module = module;
        assert userDbProvider != null;
        this.userDbProvider = userDbProvider;
    }

    @Override
    public GoodsInfoDao get() {
        return provideGoodsInfoDao();
    }

    public static Factory<GoodsInfoDao> create(UserDbModule module,
                                                      Provider<UserDb> userDbProvider) {
        return new DaoProvider4Factory(module, userDbProvider);
    }
    /**
     * The UserDb is requested anew on every call, so sharing of the database rests on the
     * provider's scope. A null DAO fails with NullPointerException.
     */
    public GoodsInfoDao provideGoodsInfoDao() {
        return Preconditions.checkNotNull(module.provideGoodsInfoDao(userDbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
