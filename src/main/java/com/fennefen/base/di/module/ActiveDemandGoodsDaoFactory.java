/*
 * Builds an ActiveDemandGoodsDao for the Dagger graph. Each get() asks commonDbProvider for a
 * CommonDb and hands it to AppModule.provideActiveDemandGoodsDao, so the DAO is tied to whatever
 * database instance that provider returns.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.CommonDb;
import com.fennefen.base.db.dao.ActiveDemandGoodsDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActiveDemandGoodsDaoFactory implements Factory<ActiveDemandGoodsDao> {
  private final AppModule module;

  private final Provider<CommonDb> commonDbProvider;

  public ActiveDemandGoodsDaoFactory(AppModule module, Provider<CommonDb> commonDbProvider) {
    assert module != null;
    this.module = module;
    assert commonDbProvider != null;
    this.commonDbProvider = commonDbProvider;
  }

  @Override
  public ActiveDemandGoodsDao get() {
    // A null from the module method becomes a NullPointerException with this message, so callers
    // never receive a null DAO.
    return Preconditions.checkNotNull(
        module.provideActiveDemandGoodsDao(commonDbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActiveDemandGoodsDao> create(
      AppModule module, Provider<CommonDb> commonDbProvider) {
    return new ActiveDemandGoodsDaoFactory(module, commonDbProvider);
  }
}
