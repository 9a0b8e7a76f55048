/*
 * Supplies UserDao instances by taking an AccountDB from its provider and passing it to
 * DbModule.provideUserDao on every get() call.
 */
package com.fennefen.account.di;

import com.fennefen.account.db.AccountDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDaoFactory implements Factory<com.fennefen.account.db.dao.UserDao> {
  private final DbModule module;

  private final Provider<AccountDB> accountDBProvider;

  public AccountDaoFactory(DbModule module, Provider<AccountDB> accountDBProvider) {
    // These asserts run only when JVM assertions are enabled. Otherwise a null argument surfaces
    // later as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert accountDBProvider != null;
    this.accountDBProvider = accountDBProvider;
  }

  @Override
  public com.fennefen.account.db.dao.UserDao get() {
    // A null from provideUserDao becomes a NullPointerException with this message instead of
    // reaching callers.
    return Preconditions.checkNotNull(
        module.provideUserDao(accountDBProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<com.fennefen.account.db.dao.UserDao> create(DbModule module, Provider<AccountDB> accountDBProvider) {
    return new AccountDaoFactory(module, accountDBProvider);
  }
}
