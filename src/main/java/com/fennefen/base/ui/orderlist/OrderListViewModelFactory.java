/*
 * Makes an OrderListViewModel for each get call. The constructor and create just store the members
 * injector, an OrderRepository provider and an OrderListPresenter provider. get resolves the
 * repository and then the presenter, passes both to the view model's constructor, runs member
 * injection on it and returns that same object.
 */
package com.fennefen.base.ui.orderlist;

import com.fennefen.base.repository.OrderRepository;
import com.fennefen.base.ui.orderlist.factory.OrderListPresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OrderListViewModelFactory implements Factory<OrderListViewModel> {
  private final MembersInjector<OrderListViewModel> membersInjector;

  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<OrderListPresenter> presenterProvider;

  public OrderListViewModelFactory(
      MembersInjector<OrderListViewModel> membersInjector,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderListPresenter> presenterProvider) {
    // Active only with assertions enabled; a null provider otherwise stays stored until get
    // dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert orderRepositoryProvider != null;
    this.orderRepositoryProvider = orderRepositoryProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public OrderListViewModel get() {
    // Provider calls happen before construction, repository first; the injector then runs on the
    // constructed view model. If either provider throws, nothing is built or injected.
    return MembersInjectors.injectMembers(
        membersInjector,
        new OrderListViewModel(orderRepositoryProvider.get(), presenterProvider.get()));
  }

  public static Factory<OrderListViewModel> create(
      MembersInjector<OrderListViewModel> membersInjector,
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<OrderListPresenter> presenterProvider) {
    return new OrderListViewModelFactory(
        membersInjector, orderRepositoryProvider, presenterProvider);
  }
}
