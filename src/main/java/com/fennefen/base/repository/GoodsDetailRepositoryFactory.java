package com.fennefen.base.repository;

import com.fennefen.base.api.GoodsApiService;
import com.fennefen.base.api.OriginTextService;
import com.fennefen.base.db.dao.ActiveDemandGoodsDao;
import com.fennefen.base.db.dao.ClassificationDao;
import com.fennefen.base.db.dao.FeaturedDao;
import com.fennefen.base.db.dao.GoodsInfoDao;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a GoodsRepository from two services and four DAOs. goodsDaoProvider supplies a
 * ClassificationDao, itemDaoProvider an ActiveDemandGoodsDao, mallDaoProvider a FeaturedDao and
 * orderDaoProvider a GoodsInfoDao.
 */
public final class GoodsDetailRepositoryFactory implements Factory<GoodsRepository> {
  private final Provider<GoodsApiService> goodsApiServiceProvider;

  private final Provider<OriginTextService> originTextServiceProvider;

  private final Provider<ClassificationDao> goodsDaoProvider;

  private final Provider<ActiveDemandGoodsDao> itemDaoProvider;

  private final Provider<FeaturedDao> mallDaoProvider;

  private final Provider<GoodsInfoDao> orderDaoProvider;

  public GoodsDetailRepositoryFactory(
      Provider<GoodsApiService> goodsApiServiceProvider,
      Provider<OriginTextService> originTextServiceProvider,
      Provider<ClassificationDao> goodsDaoProvider,
      Provider<ActiveDemandGoodsDao> itemDaoProvider,
      Provider<FeaturedDao> mallDaoProvider,
      Provider<GoodsInfoDao> orderDaoProvider) {
    // The asserts apply only when assertions are enabled. Without them, a null provider surfaces
    // as NullPointerException in get().
    assert goodsApiServiceProvider != null;
    this.goodsApiServiceProvider = goodsApiServiceProvider;
    assert originTextServiceProvider != null;
    this.originTextServiceProvider = originTextServiceProvider;
    assert goodsDaoProvider != null;
    this.goodsDaoProvider = goodsDaoProvider;
    assert itemDaoProvider != null;
    this.itemDaoProvider = itemDaoProvider;
    assert mallDaoProvider != null;
    this.mallDaoProvider = mallDaoProvider;
    assert orderDaoProvider != null;
    this.orderDaoProvider = orderDaoProvider;
  }

  @Override
  public GoodsRepository get() {
    // Each of the six providers is queried once per call, in the listed order. Every get()
    // therefore makes six lookups and builds a new repository.
    return new GoodsRepository(
        goodsApiServiceProvider.get(),
        originTextServiceProvider.get(),
        goodsDaoProvider.get(),
        itemDaoProvider.get(),
        mallDaoProvider.get(),
        orderDaoProvider.get());
  }

  public static Factory<GoodsRepository> create(
      Provider<GoodsApiService> goodsApiServiceProvider,
      Provider<OriginTextService> originTextServiceProvider,
      Provider<ClassificationDao> goodsDaoProvider,
      Provider<ActiveDemandGoodsDao> itemDaoProvider,
      Provider<FeaturedDao> mallDaoProvider,
      Provider<GoodsInfoDao> orderDaoProvider) {
    return new GoodsDetailRepositoryFactory(
        goodsApiServiceProvider,
        originTextServiceProvider,
        goodsDaoProvider,
        itemDaoProvider,
        mallDaoProvider,
        orderDaoProvider);
  }
}
