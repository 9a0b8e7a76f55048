/*
 * Creates a GoodMainListViewModel whenever get is called. The only constructor argument is a
 * GoodsRepository taken from the stored provider. Member injection is then applied to the new view
 * model before it is returned, and the constructor and create just keep the injector and provider.
 */
package com.fennefen.base.ui.goodsmainlist;

import com.fennefen.base.repository.GoodsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GoodMainListViewModelFactory
    implements Factory<GoodMainListViewModel> {
  private final MembersInjector<GoodMainListViewModel> membersInjector;

  private final Provider<GoodsRepository> goodsDataSourceProvider;

  public GoodMainListViewModelFactory(
      MembersInjector<GoodMainListViewModel> membersInjector,
      Provider<GoodsRepository> goodsDataSourceProvider) {
    // These asserts check only with assertions enabled; otherwise nulls pass and fail inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert goodsDataSourceProvider != null;
    this.goodsDataSourceProvider = goodsDataSourceProvider;
  }

  @Override
  public GoodMainListViewModel get() {
    // The repository provider runs before the view model is constructed, and the injector runs
    // only on the finished object, which is returned as is.
    return MembersInjectors.injectMembers(
        membersInjector,
        new GoodMainListViewModel(goodsDataSourceProvider.get()));
  }

  public static Factory<GoodMainListViewModel> create(
      MembersInjector<GoodMainListViewModel> membersInjector,
      Provider<GoodsRepository> goodsDataSourceProvider) {
    return new GoodMainListViewModelFactory(membersInjector, goodsDataSourceProvider);
  }
}
