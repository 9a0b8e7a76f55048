/*
 * Assembles a HomePageViewModel on each get call. The constructor and create store a members
 * injector and three providers without resolving anything. get pulls a BannerRepository, a
 * FeatureRepository and a HomePageCardBuilder, in that order, passes them to the view model's
 * constructor, then runs member injection on the new instance and returns it.
 */
package com.fennefen.base.ui.homepage;

import com.fennefen.base.repository.BannerRepository;
import com.fennefen.base.repository.FeatureRepository;
import com.fennefen.base.ui.homepage.cards.HomePageCardBuilder;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * No state changes after construction, and get keeps no reference to what it builds, so each call
 * yields a separate view model.
 */
public final class HomePageViewModelFactory implements Factory<HomePageViewModel> {
  private final MembersInjector<HomePageViewModel> membersInjector;

  /**
   * bannerRepositoryProvider supplies BannerRepository, featureRepositoryProvider supplies
   * FeatureRepository, and presenterProvider supplies HomePageCardBuilder.
   */
  private final Provider<BannerRepository> bannerRepositoryProvider;

  private final Provider<FeatureRepository> featureRepositoryProvider;

  private final Provider<HomePageCardBuilder> presenterProvider;

  public HomePageViewModelFactory(
      MembersInjector<HomePageViewModel> membersInjector,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<FeatureRepository> featureRepositoryProvider,
      Provider<HomePageCardBuilder> presenterProvider) {
    // Each assert guards its argument only when assertions are enabled; otherwise a null provider
    // is retained and breaks get with a NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert bannerRepositoryProvider != null;
    this.bannerRepositoryProvider = bannerRepositoryProvider;
    assert featureRepositoryProvider != null;
    this.featureRepositoryProvider = featureRepositoryProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public HomePageViewModel get() {
    // Arguments are evaluated left to right, banner provider first, before the constructor runs;
    // member injection comes last and acts on the object that get returns. An exception from any
    // provider stops construction.
    return MembersInjectors.injectMembers(
        membersInjector,
        new HomePageViewModel(
            bannerRepositoryProvider.get(),
            featureRepositoryProvider.get(),
            presenterProvider.get()));
  }

  /**
   * Same parameter order as the constructor, which this calls directly.
   */
  public static Factory<HomePageViewModel> create(
      MembersInjector<HomePageViewModel> membersInjector,
      Provider<BannerRepository> bannerRepositoryProvider,
      Provider<FeatureRepository> featureRepositoryProvider,
      Provider<HomePageCardBuilder> presenterProvider) {
    return new HomePageViewModelFactory(
        membersInjector, bannerRepositoryProvider, featureRepositoryProvider, presenterProvider);
  }
}
