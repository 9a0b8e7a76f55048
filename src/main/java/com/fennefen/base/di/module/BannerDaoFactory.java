/*
 * Builds a BannerDao by asking commonDbProvider for a CommonDb on every get() call and passing it
 * to AppModule.provideBannerDao. create() is the static entry point that takes the same two
 * arguments.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.CommonDb;
import com.fennefen.base.db.dao.BannerDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BannerDaoFactory implements Factory<BannerDao> {
  private final AppModule module;

  private final Provider<CommonDb> commonDbProvider;

  public BannerDaoFactory(AppModule module, Provider<CommonDb> commonDbProvider) {
    // These checks run only when assertions are enabled. Without them, a null module or provider
    // fails later inside get() instead.
    assert module != null;
    this.module = module;
    assert commonDbProvider != null;
    this.commonDbProvider = commonDbProvider;
  }

  @Override
  public BannerDao get() {
    return Preconditions.checkNotNull(
        module.provideBannerDao(commonDbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BannerDao> create(AppModule module, Provider<CommonDb> commonDbProvider) {
    return new BannerDaoFactory(module, commonDbProvider);
  }
}
