/*
 * Dagger factory for WatchSelectorViewModel. The members injector and the two providers are given
 * once to create(), and every get() builds a new view model from them.
 */
package com.fennefen.base.ui.watchselector;

import com.fennefen.base.repository.GoodsRepository;
import com.fennefen.base.ui.watchselector.cards.WatchSelectorCards;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds WatchSelectorViewModel from the goods repository and a card builder, then runs members
 * injection on it.
 */
public final class WatchSelectorViewModelFactory implements Factory<WatchSelectorViewModel> {
  private final MembersInjector<WatchSelectorViewModel> membersInjector;

  private final Provider<GoodsRepository> goodsRepositoryProvider;

  private final Provider<WatchSelectorCards> presenterProvider;

  public WatchSelectorViewModelFactory(
      MembersInjector<WatchSelectorViewModel> membersInjector,
      Provider<GoodsRepository> goodsRepositoryProvider,
      Provider<WatchSelectorCards> presenterProvider) {
    // There are no null checks here, so a null dependency fails only in get().
    this.membersInjector = membersInjector;
    this.goodsRepositoryProvider = goodsRepositoryProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public WatchSelectorViewModel get() {
    // The repository provider is asked before the card builder provider. The view model is
    // constructed with both, then the members injector fills its injected fields before it is
    // returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new WatchSelectorViewModel(goodsRepositoryProvider.get(), presenterProvider.get()));
  }

  public static Factory<WatchSelectorViewModel> create(
      MembersInjector<WatchSelectorViewModel> membersInjector,
      Provider<GoodsRepository> goodsRepositoryProvider,
      Provider<WatchSelectorCards> presenterProvider) {
    return new WatchSelectorViewModelFactory(membersInjector, goodsRepositoryProvider, presenterProvider);
  }
}
