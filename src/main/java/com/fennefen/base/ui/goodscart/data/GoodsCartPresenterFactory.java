/*
 * Supplies GoodsCartPresenter objects: create always returns the one shared factory, while get and
 * newInstance each build a new presenter with its no-argument constructor.
 */
package com.fennefen.base.ui.goodscart.data;

import dagger.internal.Factory;

public final class GoodsCartPresenterFactory implements Factory<GoodsCartPresenter> {
  private static final GoodsCartPresenterFactory INSTANCE =
    new GoodsCartPresenterFactory();

  @Override
  public GoodsCartPresenter get() {
    return newInstance();
  }

  public static Factory<GoodsCartPresenter> create() {
    return INSTANCE;
  }

  public GoodsCartPresenter newInstance() {
    return new GoodsCartPresenter();
  }
}
