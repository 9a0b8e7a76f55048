/*
 * Hands out one shared factory through create(). OrderListPresenter takes no constructor
 * arguments, so the factory holds no providers and keeps no state.
 */
package com.fennefen.base.ui.orderlist.factory;

import dagger.internal.Factory;

/**
 * Provides a new OrderListPresenter on every get().
 */
public final class OrderListFactory implements Factory<OrderListPresenter> {
  private static final OrderListFactory INSTANCE = new OrderListFactory();

  @Override
  public OrderListPresenter get() {
    return new OrderListPresenter();
  }

  public static Factory<OrderListPresenter> create() {
    return INSTANCE;
  }
}
