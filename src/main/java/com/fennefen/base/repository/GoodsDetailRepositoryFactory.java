/*
 * Assembles a GoodsRepository, not a type named after this factory, from six dependencies: two API
 * services and four DAOs. get() pulls one instance from each provider in constructor order and
 * returns a new repository every time. create() forwards the same six providers to the
 * constructor. Because the class stores providers rather than instances, each dependency is
 * resolved only when get() runs.
 */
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
 * Produces a GoodsRepository from two services and four DAOs. classificationDaoProvider supplies a
 * ClassificationDao, activeDemandGoodsDaoProvider an ActiveDemandGoodsDao, featuredDaoProvider a
 * FeaturedDao and goodsInfoDaoProvider a GoodsInfoDao.
 */
public final class GoodsDetailRepositoryFactory implements Factory<GoodsRepository> {
  /**
   * The two service providers come first, matching the first two GoodsRepository constructor
   * arguments.
   */
  private final Provider<GoodsApiService> goodsApiServiceProvider;

  private final Provider<OriginTextService> originTextServiceProvider;

  private final Provider<ClassificationDao> classificationDaoProvider;

  private final Provider<ActiveDemandGoodsDao> activeDemandGoodsDaoProvider;

  private final Provider<FeaturedDao> featuredDaoProvider;

  private final Provider<GoodsInfoDao> goodsInfoDaoProvider;

  /**
   * All six providers must be non-null. The asserts check this only with assertions enabled;
   * otherwise a null surfaces as a NullPointerException in get().
   */
  public GoodsDetailRepositoryFactory(
      Provider<GoodsApiService> goodsApiServiceProvider,
      Provider<OriginTextService> originTextServiceProvider,
      Provider<ClassificationDao> classificationDaoProvider,
      Provider<ActiveDemandGoodsDao> activeDemandGoodsDaoProvider,
      Provider<FeaturedDao> featuredDaoProvider,
      Provider<GoodsInfoDao> goodsInfoDaoProvider) {
    assert goodsApiServiceProvider != null;
    this.goodsApiServiceProvider = goodsApiServiceProvider;
    assert originTextServiceProvider != null;
    this.originTextServiceProvider = originTextServiceProvider;
    assert classificationDaoProvider != null;
    this.classificationDaoProvider = classificationDaoProvider;
    assert activeDemandGoodsDaoProvider != null;
    this.activeDemandGoodsDaoProvider = activeDemandGoodsDaoProvider;
    assert featuredDaoProvider != null;
    this.featuredDaoProvider = featuredDaoProvider;
    assert goodsInfoDaoProvider != null;
    this.goodsInfoDaoProvider = goodsInfoDaoProvider;
  }

  @Override
  public GoodsRepository get() {
    // Arguments evaluate left to right, so goodsApiServiceProvider is queried first and
    // goodsInfoDaoProvider last. A provider that throws stops construction before the later
    // providers are touched.
    return new GoodsRepository(
        goodsApiServiceProvider.get(),
        originTextServiceProvider.get(),
        classificationDaoProvider.get(),
        activeDemandGoodsDaoProvider.get(),
        featuredDaoProvider.get(),
        goodsInfoDaoProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static Factory<GoodsRepository> create(
      Provider<GoodsApiService> goodsApiServiceProvider,
      Provider<OriginTextService> originTextServiceProvider,
      Provider<ClassificationDao> classificationDaoProvider,
      Provider<ActiveDemandGoodsDao> activeDemandGoodsDaoProvider,
      Provider<FeaturedDao> featuredDaoProvider,
      Provider<GoodsInfoDao> goodsInfoDaoProvider) {
    return new GoodsDetailRepositoryFactory(
        goodsApiServiceProvider,
        originTextServiceProvider,
        classificationDaoProvider,
        activeDemandGoodsDaoProvider,
        featuredDaoProvider,
        goodsInfoDaoProvider);
  }
}
