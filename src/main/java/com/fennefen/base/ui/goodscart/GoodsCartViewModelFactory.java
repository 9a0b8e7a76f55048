/*
 * Builds a GoodsCartViewModel each time get is called. The constructor and create only store the
 * members injector and three providers, so nothing is resolved until get. get then takes a
 * UserGoodsRepository, a LoginValid and a GoodsCartPresenter, passes them to the view model's
 * constructor in that order, runs member injection on the result and returns it.
 */
package com.fennefen.base.ui.goodscart;

import com.fennefen.base.repository.UserGoodsRepository;
import com.fennefen.base.ui.goodscart.data.GoodsCartPresenter;
import com.fennefen.core.service.factory.LoginValid;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GoodsCartViewModelFactory
    implements Factory<GoodsCartViewModel> {
  private final MembersInjector<GoodsCartViewModel> membersInjector;

  private final Provider<UserGoodsRepository> goodsRepositoryProvider;

  private final Provider<LoginValid> loginValidProvider;

  private final Provider<GoodsCartPresenter> presenterProvider;

  public GoodsCartViewModelFactory(
      MembersInjector<GoodsCartViewModel> membersInjector,
      Provider<UserGoodsRepository> goodsRepositoryProvider,
      Provider<LoginValid> loginValidProvider,
      Provider<GoodsCartPresenter> presenterProvider) {
    // Each assert is active only with assertions enabled; with them off, a null argument is stored
    // and surfaces as a NullPointerException inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert goodsRepositoryProvider != null;
    this.goodsRepositoryProvider = goodsRepositoryProvider;
    assert loginValidProvider != null;
    this.loginValidProvider = loginValidProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public GoodsCartViewModel get() {
    // Constructor arguments are resolved first, left to right, and member injection runs only
    // afterwards on the same object, which is what get returns. If any provider throws, no view
    // model is built.
    return MembersInjectors.injectMembers(
        membersInjector,
        new GoodsCartViewModel(
            goodsRepositoryProvider.get(), loginValidProvider.get(), presenterProvider.get()));
  }

  public static Factory<GoodsCartViewModel> create(
      MembersInjector<GoodsCartViewModel> membersInjector,
      Provider<UserGoodsRepository> goodsRepositoryProvider,
      Provider<LoginValid> loginValidProvider,
      Provider<GoodsCartPresenter> presenterProvider) {
    return new GoodsCartViewModelFactory(
        membersInjector, goodsRepositoryProvider, loginValidProvider, presenterProvider);
  }
}
