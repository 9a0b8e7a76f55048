/*
 * Produces a new PersonalPageViewModel on every get, built with its no-argument constructor and
 * then passed to the members injector before being returned.
 */
package com.fennefen.account.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Dagger factory that constructs PersonalPageViewModel objects and injects their members.
 */
public final class PersonalPageViewModelFactory implements Factory<PersonalPageViewModel> {
  private final MembersInjector<PersonalPageViewModel> injector;

  @Override
  public PersonalPageViewModel get() {
    return newInstance();
  }

  public PersonalPageViewModelFactory(MembersInjector<PersonalPageViewModel> injector) {
    assert injector != null;
    this.injector = injector;
  }

  public PersonalPageViewModel newInstance() {
    // MembersInjectors.injectMembers returns the same instance it was given, so its injected
    // fields are already set when the caller receives it.
    return MembersInjectors.injectMembers(injector, new PersonalPageViewModel());
  }

  public static Factory<PersonalPageViewModel> create(MembersInjector<PersonalPageViewModel> injector) {
    return new PersonalPageViewModelFactory(injector);
  }
}
