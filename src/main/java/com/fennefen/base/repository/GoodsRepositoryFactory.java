/*
 * Produces a UserGoodsRepository, not a GoodsRepository, from a GoodsApiService, a CartGoodsDao, a
 * CollectGoodsInfoDao and a String. get() pulls each from its provider in that order and passes
 * them straight to the constructor, so every call yields a new repository. create() forwards the
 * same providers.
 */
package com.fennefen.base.repository;

import com.fennefen.base.api.GoodsApiService;
import com.fennefen.base.db.dao.CartGoodsDao;
import com.fennefen.base.db.dao.CollectGoodsInfoDao;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GoodsRepositoryFactory implements Factory<UserGoodsRepository> {
  private final Provider<GoodsApiService> goodsApiServiceProvider;

  private final Provider<CartGoodsDao> cartDaoProvider;

  /**
   * Supplies the CollectGoodsInfoDao, which is passed as the third constructor argument even
   * though the field name differs from the DAO type.
   */
  private final Provider<CollectGoodsInfoDao> wishDaoProvider;

  private final Provider<String> stringProvider;

  public GoodsRepositoryFactory(
      Provider<GoodsApiService> goodsApiServiceProvider,
      Provider<CartGoodsDao> cartDaoProvider,
      Provider<CollectGoodsInfoDao> wishDaoProvider,
      Provider<String> stringProvider) {
    assert goodsApiServiceProvider != null;
    this.goodsApiServiceProvider = goodsApiServiceProvider;
    assert cartDaoProvider != null;
    this.cartDaoProvider = cartDaoProvider;
    assert wishDaoProvider != null;
    this.wishDaoProvider = wishDaoProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
  }

  @Override
  public UserGoodsRepository get() {
    // Unlike the module-backed factories, nothing checks for null here, because a constructor call
    // cannot return null.
    return new UserGoodsRepository(
        goodsApiServiceProvider.get(),
        cartDaoProvider.get(),
        wishDaoProvider.get(),
        stringProvider.get());
  }

  public static Factory<UserGoodsRepository> create(
      Provider<GoodsApiService> goodsApiServiceProvider,
      Provider<CartGoodsDao> cartDaoProvider,
      Provider<CollectGoodsInfoDao> wishDaoProvider,
      Provider<String> stringProvider) {
    return new GoodsRepositoryFactory(
        goodsApiServiceProvider, cartDaoProvider, wishDaoProvider, stringProvider);
  }
}
