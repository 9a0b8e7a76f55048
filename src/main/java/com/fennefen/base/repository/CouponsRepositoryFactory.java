/*
 * Creates a CouponsRepository from a CouponsApiService, a CouponDao and a String, each taken from
 * its provider at get() time and passed straight to the constructor. Unlike the module-backed
 * factories, there is no null check, because a constructor call never yields null.
 */
package com.fennefen.base.repository;

import com.fennefen.base.api.CouponsApiService;
import com.fennefen.base.db.dao.CouponDao;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CouponsRepositoryFactory implements Factory<CouponsRepository> {
  private final Provider<CouponsApiService> couponsApiServiceProvider;

  private final Provider<CouponDao> couponDaoProvider;

  private final Provider<String> stringProvider;

  public CouponsRepositoryFactory(
      Provider<CouponsApiService> couponsApiServiceProvider,
      Provider<CouponDao> couponDaoProvider,
      Provider<String> stringProvider) {
    assert couponsApiServiceProvider != null;
    this.couponsApiServiceProvider = couponsApiServiceProvider;
    assert couponDaoProvider != null;
    this.couponDaoProvider = couponDaoProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
  }

  @Override
  public CouponsRepository get() {
    // Providers are asked in argument order, service first. Each call returns a new repository, so
    // two injections never share one instance through this factory.
    return new CouponsRepository(
        couponsApiServiceProvider.get(), couponDaoProvider.get(), stringProvider.get());
  }

  public static Factory<CouponsRepository> create(
      Provider<CouponsApiService> couponsApiServiceProvider,
      Provider<CouponDao> couponDaoProvider,
      Provider<String> stringProvider) {
    return new CouponsRepositoryFactory(
        couponsApiServiceProvider, couponDaoProvider, stringProvider);
  }
}
