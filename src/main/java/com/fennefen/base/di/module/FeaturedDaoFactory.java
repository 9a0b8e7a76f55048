/*
 * Builds a FeaturedDao by handing the CommonDb from commonDbProvider to
 * AppModule.provideFeaturedDao on every get() call. Nothing is cached here, so whether instances
 * are shared depends on the providers and the module.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.CommonDb;
import com.fennefen.base.db.dao.FeaturedDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeaturedDaoFactory implements Factory<FeaturedDao> {
  private final AppModule module;

  private final Provider<CommonDb> commonDbProvider;

  public FeaturedDaoFactory(AppModule module, Provider<CommonDb> commonDbProvider) {
    assert module != null;
    this.module = module;
    assert commonDbProvider != null;
    this.commonDbProvider = commonDbProvider;
  }

  @Override
  public FeaturedDao get() {
    // Preconditions turns a null from the module into a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(
        module.provideFeaturedDao(commonDbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeaturedDao> create(AppModule module, Provider<CommonDb> commonDbProvider) {
    return new FeaturedDaoFactory(module, commonDbProvider);
  }
}
