/*
 * Produces a BannerRepository, not a type named after this factory, by calling its constructor
 * with an AdApiService and a BannerDao taken from two providers.
 */
package com.fennefen.base.repository;

import com.fennefen.base.api.AdApiService;
import com.fennefen.base.db.dao.BannerDao;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AdRepositoryFactory implements Factory<BannerRepository> {
  private final Provider<AdApiService> adApiServiceProvider;

  private final Provider<BannerDao> daoProvider;

  public AdRepositoryFactory(
      Provider<AdApiService> adApiServiceProvider, Provider<BannerDao> daoProvider) {
    assert adApiServiceProvider != null;
    this.adApiServiceProvider = adApiServiceProvider;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public BannerRepository get() {
    // No module method or null check is involved, since a constructor call cannot yield null. Both
    // providers are queried on every call, so each get() returns a new repository.
    return new BannerRepository(adApiServiceProvider.get(), daoProvider.get());
  }

  public static Factory<BannerRepository> create(
      Provider<AdApiService> adApiServiceProvider, Provider<BannerDao> daoProvider) {
    return new AdRepositoryFactory(adApiServiceProvider, daoProvider);
  }
}
