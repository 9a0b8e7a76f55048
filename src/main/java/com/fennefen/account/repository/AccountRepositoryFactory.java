/*
 * Builds AccountRepository directly through its constructor from three providers: the remote
 * account service, the user DAO and shared preferences. No module method is involved, so unlike
 * the module-backed factories there is no null check on the result.
 */
package com.fennefen.account.repository;

import android.content.SharedPreferences;

import com.fennefen.account.api.AccountService;

import com.fennefen.account.db.dao.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountRepositoryFactory implements Factory<AccountRepository> {
  private final Provider<AccountService> accountServiceProvider;

  private final Provider<UserDao> accountDaoProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public AccountRepositoryFactory(
      Provider<AccountService> accountServiceProvider,
      Provider<UserDao> accountDaoProvider,
      Provider<SharedPreferences> preferencesProvider) {
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
    assert accountDaoProvider != null;
    this.accountDaoProvider = accountDaoProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AccountRepository get() {
    return createAccountRepository();
  }

  /**
   * Each call asks every provider once, in the order service, DAO, preferences, and returns a new
   * repository. Whether the parts are shared depends on the providers passed in, not on this
   * class.
   */
  public AccountRepository createAccountRepository() {
    return new AccountRepository(accountServiceProvider.get(), accountDaoProvider.get(), preferencesProvider.get());
  }

  /**
   * Static wiring entry point; same effect as calling the constructor with these three providers.
   */
  public static Factory<AccountRepository> create(
      Provider<AccountService> accountServiceProvider,
      Provider<UserDao> accountDaoProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new AccountRepositoryFactory(accountServiceProvider, accountDaoProvider, preferencesProvider);
  }
}
