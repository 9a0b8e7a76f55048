/*
 * Supplies CollectGoodsListViewModel instances built around a UserGoodsRepository. get asks the
 * provider for the repository, passes it to the view model constructor, then applies the members
 * injector to the new object and returns it. Both dependencies are captured once in the
 * constructor and never replaced.
 */
package com.fennefen.base.ui.collectgoodslist;

import com.fennefen.base.repository.UserGoodsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CollectGoodsListViewModelFactory implements Factory<CollectGoodsListViewModel> {
  private final MembersInjector<CollectGoodsListViewModel> viewModelInjector;
  private final Provider<UserGoodsRepository> repositoryProvider;

  public CollectGoodsListViewModelFactory(
      MembersInjector<CollectGoodsListViewModel> viewModelInjector,
      Provider<UserGoodsRepository> repositoryProvider) {
    assert viewModelInjector != null;
    this.viewModelInjector = viewModelInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CollectGoodsListViewModel get() {
    // Constructor arguments come before field injection, so the constructor cannot rely on
    // injected fields; each get returns a distinct object.
    return MembersInjectors.injectMembers(
        viewModelInjector, new CollectGoodsListViewModel(repositoryProvider.get()));
  }

  public static Factory<CollectGoodsListViewModel> create(
      MembersInjector<CollectGoodsListViewModel> viewModelInjector,
      Provider<UserGoodsRepository> repositoryProvider) {
    return new CollectGoodsListViewModelFactory(viewModelInjector, repositoryProvider);
  }
}
