/*
 * Builds a ClassificationDao on each get() by passing the CommonDb from commonDbProvider to
 * AppModule.provideClassificationDao and rejecting a null result. Every caller therefore either
 * receives a DAO or sees an exception.
 */
package com.fennefen.base.di.module;

import com.fennefen.base.db.CommonDb;
import com.fennefen.base.db.dao.ClassificationDao;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClassificationDaoFactory implements Factory<ClassificationDao> {
  private final AppModule module;

  private final Provider<CommonDb> commonDbProvider;

  public ClassificationDaoFactory(AppModule module, Provider<CommonDb> commonDbProvider) {
    assert module != null;
    this.module = module;
    assert commonDbProvider != null;
    this.commonDbProvider = commonDbProvider;
  }

  @Override
  public ClassificationDao get() {
    // The provider is consulted on every call rather than once at construction, so this factory
    // holds no database of its own.
    return Preconditions.checkNotNull(
        module.provideClassificationDao(commonDbProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClassificationDao> create(
      AppModule module, Provider<CommonDb> commonDbProvider) {
    return new ClassificationDaoFactory(module, commonDbProvider);
  }
}
