/*
 * Builds a GoodsInfoViewModel on demand from four providers plus a members injector. The
 * constructor and create only record them. Each get call asks every provider again, hands the four
 * results to the view model's constructor and then applies member injection to that new object
 * before returning it.
 */
package com.fennefen.base.ui.goodsinfo;

import com.fennefen.base.repository.GoodsRepository;
import com.fennefen.base.repository.UserGoodsRepository;
import com.fennefen.base.ui.goodsinfo.presenter.GoodsInfoPresenter;
import com.fennefen.core.service.factory.LoginValid;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Nothing is cached between get calls, so reuse of any collaborator across view models depends
 * entirely on the providers passed in.
 */
public final class GoodsInfoViewModelFactory implements Factory<GoodsInfoViewModel> {
  private final MembersInjector<GoodsInfoViewModel> membersInjector;

  /**
   * goodsDataSourceProvider supplies GoodsRepository, while userGoodsRepositoryProvider supplies
   * UserGoodsRepository. Keep the pairing in mind when editing the argument order.
   */
  private final Provider<GoodsRepository> goodsDataSourceProvider;

  private final Provider<UserGoodsRepository> userGoodsRepositoryProvider;

  private final Provider<LoginValid> loginValidProvider;

  private final Provider<GoodsInfoPresenter> presenterProvider;

  public GoodsInfoViewModelFactory(
      MembersInjector<GoodsInfoViewModel> membersInjector,
      Provider<GoodsRepository> goodsDataSourceProvider,
      Provider<UserGoodsRepository> userGoodsRepositoryProvider,
      Provider<LoginValid> loginValidProvider,
      Provider<GoodsInfoPresenter> presenterProvider) {
    // These asserts take effect only when assertions are enabled; with them off a null provider is
    // kept and throws a NullPointerException inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert goodsDataSourceProvider != null;
    this.goodsDataSourceProvider = goodsDataSourceProvider;
    assert userGoodsRepositoryProvider != null;
    this.userGoodsRepositoryProvider = userGoodsRepositoryProvider;
    assert loginValidProvider != null;
    this.loginValidProvider = loginValidProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public GoodsInfoViewModel get() {
    // Java evaluates the four provider calls left to right, repository first and presenter last,
    // before the constructor runs. A failure in any of them aborts before member injection is
    // reached. The injector runs on the constructed object and that same object is returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new GoodsInfoViewModel(
            goodsDataSourceProvider.get(),
            userGoodsRepositoryProvider.get(),
            loginValidProvider.get(),
            presenterProvider.get()));
  }

  /**
   * Static entry point with the same parameter order as the constructor, which it calls directly.
   */
  public static Factory<GoodsInfoViewModel> create(
      MembersInjector<GoodsInfoViewModel> membersInjector,
      Provider<GoodsRepository> goodsDataSourceProvider,
      Provider<UserGoodsRepository> userGoodsRepositoryProvider,
      Provider<LoginValid> loginValidProvider,
      Provider<GoodsInfoPresenter> presenterProvider) {
    return new GoodsInfoViewModelFactory(
        membersInjector,
        goodsDataSourceProvider,
        userGoodsRepositoryProvider,
        loginValidProvider,
        presenterProvider);
  }
}
