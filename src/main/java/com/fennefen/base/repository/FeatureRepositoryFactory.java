/*
 * A Dagger factory that builds a FeatureRepository from the AdApiService and FeaturedDao providers
 * it holds.
 */
package com.fennefen.base.repository;

import com.fennefen.base.api.AdApiService;
import com.fennefen.base.db.dao.FeaturedDao;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a FeatureRepository from an AdApiService and a FeaturedDao. A new instance is built on
 * every get().
 */
public final class FeatureRepositoryFactory implements Factory<FeatureRepository> {
  private final Provider<AdApiService> adApiServiceProvider;

  private final Provider<FeaturedDao> daoProvider;

  public FeatureRepositoryFactory(
      Provider<AdApiService> adApiServiceProvider, Provider<FeaturedDao> daoProvider) {
    // Java assert statements run only when assertions are enabled, so with them off a null
    // provider is stored as is and only shows up in get().
    assert adApiServiceProvider != null;
    this.adApiServiceProvider = adApiServiceProvider;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public FeatureRepository get() {
    // A constructor call cannot return null, so unlike the module factories no null check is made
    // here.
    return new FeatureRepository(adApiServiceProvider.get(), daoProvider.get());
  }

  /**
   * A static form of the constructor; the providers are only stored here and are not asked for an
   * instance until get() runs.
   */
  public static Factory<FeatureRepository> create(
      Provider<AdApiService> adApiServiceProvider, Provider<FeaturedDao> daoProvider) {
    return new FeatureRepositoryFactory(adApiServiceProvider, daoProvider);
  }
}
