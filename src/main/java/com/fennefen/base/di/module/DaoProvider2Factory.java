/*
 * Provides CollectGoodsInfoDao to the Dagger graph. Every get() pulls a UserDb from its provider
 * and passes it to UserDbModule.provideCollectGoodsInfoDao, and a null answer is refused.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.UserDb;
import com.fennefen.base.db.dao.CollectGoodsInfoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoProvider2Factory  implements Factory<CollectGoodsInfoDao> {
    private final UserDbModule module;

    private final Provider<UserDb> userDbProvider;

    public DaoProvider2Factory(UserDbModule module, Provider<UserDb> userDbProvider) {
        assert module != null;
        this.module = module;
        assert userDbProvider != null;
        this.userDbProvider = userDbProvider;
    }

    @Override
    public CollectGoodsInfoDao get() {
        return provideCollectGoodsInfoDao();
    }

    public static Factory<CollectGoodsInfoDao> create(UserDbModule module,
                                                      Provider<UserDb> userDbProvider) {
        return new DaoProvider2Factory(module, userDbProvider);
    }
    /**
     * No DAO is stored here, so repeated calls go back to the module each time. A null return
     * raises NullPointerException with the message.
     */
    public CollectGoodsInfoDao provideCollectGoodsInfoDao() {
        return Preconditions.checkNotNull(module.provideCollectGoodsInfoDao(userDbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
