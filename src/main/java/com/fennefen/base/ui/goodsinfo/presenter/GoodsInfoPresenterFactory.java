package com.fennefen.base.ui.goodsinfo.presenter;

import dagger.internal.Factory;

public final class GoodsInfoPresenterFactory implements Factory<GoodsInfoSections> {
  /**
   * One shared factory is reused, but get() still returns a new GoodsInfoSections on every call.
   */
  private static final GoodsInfoPresenterFactory INSTANCE =
    new GoodsInfoPresenterFactory();

  @Override
  public GoodsInfoSections get() {
    return newInstance();
  }

  public static Factory<GoodsInfoSections> create() {
    return INSTANCE;
  }

  public GoodsInfoSections newInstance() {
    return new GoodsInfoSections();
  }
}
