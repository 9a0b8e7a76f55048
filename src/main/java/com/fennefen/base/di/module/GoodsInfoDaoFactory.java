/*
 * Builds a GoodsInfoDao from AppModule.provideGoodsInfoDao, feeding it the CommonDb obtained from
 * commonDbProvider at each get() call. GoodsDetailRepositoryFactory consumes a Provider of this
 * DAO type.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.CommonDb;
import com.fennefen.base.db.dao.GoodsInfoDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoodsInfoDaoFactory implements Factory<GoodsInfoDao> {
  private final AppModule module;

  private final Provider<CommonDb> commonDbProvider;

  /**
   * The asserts guard the arguments only when the JVM runs with assertions enabled. Without them,
   * a null argument fails on the first get().
   */
  public GoodsInfoDaoFactory(AppModule module, Provider<CommonDb> commonDbProvider) {
    assert module != null;
    this.module = module;
    assert commonDbProvider != null;
    this.commonDbProvider = commonDbProvider;
  }

  @Override
  public GoodsInfoDao get() {
    return Preconditions.checkNotNull(
        module.provideGoodsInfoDao(commonDbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoodsInfoDao> create(AppModule module, Provider<CommonDb> commonDbProvider) {
    return new GoodsInfoDaoFactory(module, commonDbProvider);
  }
}
