/*
 * Dagger factory for ReceiverAddressViewModel. Each get() builds the view model with an
 * AddressRepository from its provider, then passes it through the members injector to fill any
 * injected fields. Both dependencies are given once to create() and reused for every get().
 */
package com.fennefen.base.ui.receiveraddresslist;

import com.fennefen.base.repository.AddressRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a ReceiverAddressViewModel on the address repository, then runs member injection on it.
 */
public final class ReceiverAddressViewModelFactory implements Factory<ReceiverAddressViewModel> {
  private final MembersInjector<ReceiverAddressViewModel> viewModelInjector;
  private final Provider<AddressRepository> repositoryProvider;

  public ReceiverAddressViewModelFactory(
      MembersInjector<ReceiverAddressViewModel> viewModelInjector,
      Provider<AddressRepository> repositoryProvider) {
    // These null checks run only with Java assertions enabled.
    assert viewModelInjector != null;
    this.viewModelInjector = viewModelInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReceiverAddressViewModel get() {
    // injectMembers returns the instance it filled, so the caller gets the constructed view model
    // after field injection.
    return MembersInjectors.injectMembers(
        viewModelInjector, new ReceiverAddressViewModel(repositoryProvider.get()));
  }

  public static Factory<ReceiverAddressViewModel> create(
      MembersInjector<ReceiverAddressViewModel> viewModelInjector,
      Provider<AddressRepository> repositoryProvider) {
    return new ReceiverAddressViewModelFactory(viewModelInjector, repositoryProvider);
  }
}
