/*
 * Produces an OrderRepository from an OrderApiService, an OrderDao, a CartGoodsDao and a String,
 * each drawn from its own provider when get() runs and passed to the constructor in that order.
 * Only providers are stored, so each get() builds a fresh repository. create() is a static
 * shortcut to the constructor.
 */
package com.fennefen.base.repository;

import com.fennefen.base.api.OrderApiService;
import com.fennefen.base.db.dao.CartGoodsDao;
import com.fennefen.base.db.dao.OrderDao;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OrderRepositoryFactory implements Factory<OrderRepository> {
  private final Provider<OrderApiService> orderApiServiceProvider;

  /**
   * Supplies the OrderDao, which is passed as the second constructor argument.
   */
  private final Provider<OrderDao> orderDetailDaoProvider;

  /**
   * CartGoodsDao is also a dependency of UserGoodsRepository through GoodsRepositoryFactory, so
   * both repositories may share one DAO if the graph scopes it.
   */
  private final Provider<CartGoodsDao> cartDaoProvider;

  private final Provider<String> stringProvider;

  public OrderRepositoryFactory(
      Provider<OrderApiService> orderApiServiceProvider,
      Provider<OrderDao> orderDetailDaoProvider,
      Provider<CartGoodsDao> cartDaoProvider,
      Provider<String> stringProvider) {
    assert orderApiServiceProvider != null;
    this.orderApiServiceProvider = orderApiServiceProvider;
    assert orderDetailDaoProvider != null;
    this.orderDetailDaoProvider = orderDetailDaoProvider;
    assert cartDaoProvider != null;
    this.cartDaoProvider = cartDaoProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
  }

  @Override
  public OrderRepository get() {
    return new OrderRepository(
        orderApiServiceProvider.get(),
        orderDetailDaoProvider.get(),
        cartDaoProvider.get(),
        stringProvider.get());
  }

  public static Factory<OrderRepository> create(
      Provider<OrderApiService> orderApiServiceProvider,
      Provider<OrderDao> orderDetailDaoProvider,
      Provider<CartGoodsDao> cartDaoProvider,
      Provider<String> stringProvider) {
    return new OrderRepositoryFactory(
        orderApiServiceProvider,
        orderDetailDaoProvider,
        cartDaoProvider,
        stringProvider);
  }
}
