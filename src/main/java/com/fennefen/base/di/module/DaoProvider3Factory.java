/*
 * Provides CouponDao to the Dagger graph. On each get() it obtains a UserDb from the provider and
 * has UserDbModule.provideCouponDao build the DAO from it, with null disallowed.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.UserDb;
import com.fennefen.base.db.dao.CouponDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoProvider3Factory  implements Factory<CouponDao> {
    private final UserDbModule module;

    private final Provider<UserDb> userDbProvider;

    public DaoProvider3Factory(UserDbModule module, Provider<UserDb> userDbProvider) {
        assert module != null;
        this.module = module;
        assert userDbProvider != null;
        this.userDbProvider = userDbProvider;
    }

    @Override
    public CouponDao get() {
        return provideCouponDao();
    }

    public static Factory<CouponDao> create(UserDbModule module,
                                                      Provider<UserDb> userDbProvider) {
        return new DaoProvider3Factory(module, userDbProvider);
    }
    /**
     * The module must not return null, or checkNotNull throws NullPointerException. Nothing is
     * cached between calls.
     */
    public CouponDao provideCouponDao() {
        return Preconditions.checkNotNull(module.provideCouponDao(userDbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
