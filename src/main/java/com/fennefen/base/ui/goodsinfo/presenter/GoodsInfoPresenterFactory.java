package com.fennefen.base.ui.goodsinfo.presenter;

import dagger.internal.Factory;

public final class GoodsInfoPresenterFactory implements Factory<GoodsInfoPresenter> {
  /**
   * One shared factory is reused, but get() still returns a new GoodsInfoPresenter on every call.
   */
  private static final GoodsInfoPresenterFactory INSTANCE =
    new GoodsInfoPresenterFactory();

  @Override
  public GoodsInfoPresenter get() {
    return newInstance();
  }

  public static Factory<GoodsInfoPresenter> create() {
    return INSTANCE;
  }

  public GoodsInfoPresenter newInstance() {
    return new GoodsInfoPresenter();
  }
}
