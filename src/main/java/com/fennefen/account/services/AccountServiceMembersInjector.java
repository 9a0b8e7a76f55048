/*
 * Fills the accountRepository field of an AccountServiceDelegate from a Provider, either through
 * injectMembers or by a direct call to injectService; create only wraps the constructor.
 */
package com.fennefen.account.services;

import com.fennefen.account.repository.AccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountServiceMembersInjector implements MembersInjector<AccountServiceDelegate> {
  private final Provider<AccountRepository> provider;

  @Override
  public void injectMembers(AccountServiceDelegate instance) {
    injectService(instance);
  }

  public AccountServiceMembersInjector(Provider<AccountRepository> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<AccountServiceDelegate> create(
      Provider<AccountRepository> provider) {
    return new AccountServiceMembersInjector(provider);
  }

  public void injectService(AccountServiceDelegate instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so each instance receives whatever the provider hands out
    // at that moment.
    instance.accountRepository = provider.get();
  }
}
