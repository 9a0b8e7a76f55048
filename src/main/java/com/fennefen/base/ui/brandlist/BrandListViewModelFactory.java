/*
 * Creates BrandListViewModel objects from a GoodsRepository. get fetches the repository,
 * constructs the view model with it, then lets the members injector fill any injectable fields and
 * returns that same instance. The injector and repository provider are set once in the
 * constructor.
 */
package com.fennefen.base.ui.brandlist;

import com.fennefen.base.repository.GoodsRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BrandListViewModelFactory implements Factory<BrandListViewModel> {
  private final MembersInjector<BrandListViewModel> viewModelInjector;
  private final Provider<GoodsRepository> repositoryProvider;

  public BrandListViewModelFactory(
      MembersInjector<BrandListViewModel> viewModelInjector,
      Provider<GoodsRepository> repositoryProvider) {
    assert viewModelInjector != null;
    this.viewModelInjector = viewModelInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BrandListViewModel get() {
    // Fields set by the injector are still unset while the BrandListViewModel constructor runs.
    return MembersInjectors.injectMembers(viewModelInjector, new BrandListViewModel(repositoryProvider.get()));
  }

  public static Factory<BrandListViewModel> create(
      MembersInjector<BrandListViewModel> viewModelInjector,
      Provider<GoodsRepository> repositoryProvider) {
    return new BrandListViewModelFactory(viewModelInjector, repositoryProvider);
  }
}
